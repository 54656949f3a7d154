package com.zenravex.renrenlicaishi;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.zenravex.renrenlicaishi.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B test -Dtest=StartExample`. Starts the backend replacement, launches SplashActivity as the
 * launcher would, lets the splash time pass and prints the screen it reaches: the guide on a first run. Then it
 * goes through the guide and its tutorial as a user would and starts the app again, which reaches Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        TestSupport.startServer();
        Activity guide = launchAndPrint();

        ViewPager pages = guide.findViewById(R.id.guide_vp);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestSupport.passTime(500);
        guide.findViewById(R.id.finishActivity).performClick();
        Activity tutorial = TestSupport.followStarted(guide); // started after Home, on top of it
        tutorial.findViewById(R.id.teache_1).performClick();
        tutorial.findViewById(R.id.teache_2).performClick();

        launchAndPrint();
    }

    private static Activity launchAndPrint() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.passTime(5000);
        Activity reached = TestSupport.followStarted(splash);
        TestSupport.passTime(1000);
        System.out.println("Screen reached: " + reached.getClass().getName());
        System.out.println("It shows: " + TestSupport.visibleTexts(reached));
        return reached;
    }
}
