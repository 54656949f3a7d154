package com.zenravex.renrenlicaishi;

import android.app.Activity;

import com.zenravex.renrenlicaishi.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B test -Dtest=StartExample`. Starts the backend replacement, launches SplashActivity as the
 * launcher would, lets the splash time pass and prints the screen it reaches (GuideActivity on a first run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        TestSupport.startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.passTime(5000);
        Activity reached = TestSupport.followStarted(splash);
        TestSupport.passTime(1000);
        System.out.println("Screen reached: " + reached.getClass().getName());
        System.out.println("It shows: " + TestSupport.visibleTexts(reached));
    }
}
