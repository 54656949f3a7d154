/*
 * Exercises the discussion area, new posts, push broadcasts, appointments and a callback screen
 * under Robolectric, against the server TestSupport starts. Push tests send JPushInterface
 * broadcasts addressed to the app's own package and read ShadowLog output and stored preferences
 * to see what the receiver and Home did. The helpers open the discussion list from Home and click
 * its row 1, which later tests build on.
 */
package com.zenravex.renrenlicaishi;

import static com.zenravex.renrenlicaishi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenravex.renrenlicaishi.activity.AppointmentActivity;
import com.zenravex.renrenlicaishi.activity.CreatPostActivity;
import com.zenravex.renrenlicaishi.activity.DiscussionAreaActivity;
import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.activity.PostDetailActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Discussion area, new post, push registration and messages, screens no control opens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPushJobsTest {
    /**
     * Keys cleared before each test: the first five back Home's badges and userId records the
     * device binding that the push test waits for.
     */
    private static final String[] FLAGS = {"newPost", "commission", "appointment", "newProduct", "newShop", "userId"};

    @Before
    public void setUp() {
        startServer();
        TestSupport.reset();
        for (String k : FLAGS) {
            SharedPreferenceUtils.removeValueByKey(k); // its preferences object outlives the test's application
        }
    }

    /** Home's discussion tile opens the list; the newest post is row 1 (below the pull header). */
    private ActivityController<DiscussionAreaActivity> openDiscussionArea() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_).performClick();
        // Building the area from Home's started intent hands it whatever extras Home set.
        ActivityController<DiscussionAreaActivity> c = Robolectric.buildActivity(DiscussionAreaActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("[甩]接单", ((TextView) c.get().findViewById(R.id.title)).getText().toString());
        return c;
    }

    private static ListView list(Activity a) {
        // The pull view wraps an inner ListView; its position 0 is the pull header, so posts start
        // at 1.
        return ((PullToRefreshListView) a.findViewById(R.id.discussionarea_pl)).getRefreshableView();
    }

    private static Intent openRow1(Activity area) {
        ListView lv = list(area);
        // performItemClick takes the row view, its position and an id; row 1 is the newest post.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        return shadowOf(area).getNextStartedActivity();
    }

    @Test
    public void discussionAreaListsPostsAndOpensTheirDetail() {
        String phone = loggedInUser();
        // The post is created straight on the server so the list has a known row to show.
        post("/ajax/post/createPost", "userId", RenRenLicaiApplication.getUserid(), "postTitle", "标题37", "postContent", "内容37");
        Activity area = openDiscussionArea().get();
        waitFor(() -> visibleTexts(area).contains("标题37 | 内容37 | " + phone));

        Intent detail = openRow1(area);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = launch(detail);
        assertTrue(visibleTexts(shown).contains("帖子详情 | 标题37 | " + phone));
        // without the post extra the screen shows what GETPOSTDETAIL loads for postId
        detail.removeExtra("post");
        Activity loaded = launch(detail);
        waitFor(() -> visibleTexts(loaded).contains("标题37 | " + phone));
        assertTrue(visibleTexts(loaded).contains("内容37"));
    }

    @Test
    public void newPostAppearsInTheListAndItsDetail() {
        String phone = loggedInUser();
        ActivityController<DiscussionAreaActivity> area = openDiscussionArea();
        area.get().findViewById(R.id.btn_creat_post).performClick();
        CreatPostActivity form = (CreatPostActivity) followStarted(area.get());
        EditText content = (EditText) form.findViewById(R.id.et_reply_content);
        // Only spaces are refused, so the content is trimmed before the empty check.
        content.setText("   ");
        form.findViewById(R.id.btn_report).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        String text = "新帖" + phone;
        content.setText(text);
        form.findViewById(R.id.btn_report).performClick();
        waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the area is what triggers the reload the next wait depends on.
        area.pause().resume(); // back on the list
        waitFor(() -> visibleTexts(area.get()).contains(text + " | " + phone));
        Activity detail = launch(openRow1(area.get()));
        waitFor(() -> visibleTexts(detail).contains("帖子详情 | " + phone));
        assertTrue(visibleTexts(detail).contains(text));
    }

    @Test
    public void pushRegistrationReachesTheReceiverAndHomeBindsTheDevice() {
        String regId = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            if (item.msg.startsWith("init, registration id ")) {
                // The prefix "init, registration id " is 22 characters, so the rest is the id; if
                // several lines match, the last one wins.
                regId = item.msg.substring(22);
            }
        }
        assertNotNull("the JPush stand-in registered at start", regId);
        // The receiver's posted work runs here; it logs the id under deviceId---> and stores it as
        // deviceId.
        passTime(100);
        String id = regId;
        assertTrue(ShadowLog.getLogsForTag("deviceId--->").stream().anyMatch(l -> id.equals(l.msg)));
        assertEquals(regId, SharedPreferenceUtils.getValueFromSp("deviceId", null));

        loggedInUser();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // setUp removed userId, so this only passes once Home has bound the device for the
        // logged-in user.
        waitFor(() -> RenRenLicaiApplication.getUserid().equals(SharedPreferenceUtils.getValueFromSp("userId", null)));
        assertTrue(ShadowLog.getLogsForTag("deviceIdConfirm").stream().anyMatch(l -> "success".equals(l.msg)));
    }

    @Test
    public void pushMessageSetsBadgesAndNotificationOpensHome() {
        loggedInUser();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] set = {R.id.new_message, R.id.new_user_commition, R.id.new_shop_message, R.id.home_new_product};
        for (int b : set) {
            assertFalse(home.findViewById(b).isShown());
        }
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // The broadcast targets the app's package and category so its JPush receiver takes it; the
        // four keys set to "1" light the four badges and Appointment at "0" leaves
        // new_user_message hidden.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(pkg).addCategory(pkg)
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"newPost\":\"1\",\"Commission\":\"1\",\"newShop\":\"1\",\"NewProduct\":\"1\",\"Appointment\":\"0\"}"));
        passTime(100);
        for (int b : set) {
            assertTrue(home.findViewById(b).isShown());
        }
        assertFalse(home.findViewById(R.id.new_user_message).isShown());
        // the flags keep the badges when Home is built again
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.new_message).isShown() && again.findViewById(R.id.home_new_product).isShown());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(pkg).addCategory(pkg));
        passTime(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // Starting a screen from a receiver needs FLAG_ACTIVITY_NEW_TASK, as Android requires
        // outside an activity context.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void appointmentActivityListsTheAgentsAppointments() {
        loggedInUser();
        String uid = RenRenLicaiApplication.getUserid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
        Activity empty = launch(intent);
        // With no appointments yet the screen shows its no-data view.
        waitFor(() -> empty.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        // The appointment is created on the server for this user as both the booking user and the
        // shop owner, so it shows up in their list.
        post("/ajax/productAppoint/createAppoint", "productId", "101", "userId", uid, "shopOwnerId", uid,
                "phoneNumber", "13900000041", "investorName", "预约人41", "appointAmount", "50", "appointProductName", "产品41");
        Activity list = launch(intent);
        waitFor(() -> visibleTexts(list).contains("预约客户 | 预约人41 | 13900000041 | 产品41 | (50万元)"));

        // a pull down reloads the list and then ends the refresh (its header label goes)
        PullToRefreshListView pull = list.findViewById(R.id.pl);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A drag from y 100 to y 400 over 100 ms pulls far enough to start a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        ListView rows = pull.getRefreshableView();
        // Adapter position 0 is the pull header; its first child is the label that shows during a
        // refresh.
        View label = ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0); // in the header row
        assertEquals(View.VISIBLE, label.getVisibility());
        waitFor(() -> label.getVisibility() == View.GONE);
    }

    @Test
    public void weChatCallbackScreenResolvesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The class name is built from the package name, since the callback screen is looked up
        // under the package's wxapi path.
        Intent callback = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ResolveInfo info = app.getPackageManager().resolveActivity(callback, 0);
        // The screen must be exported so another app can call it back.
        assertTrue(info != null && info.activityInfo.exported);
        // The screen finishes in its own start-up, so nothing stays on screen.
        assertTrue(launch(callback).isFinishing());
    }
}
