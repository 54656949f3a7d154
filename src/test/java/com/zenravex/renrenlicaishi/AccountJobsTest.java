/*
 * Drives the account screens through Robolectric: a test builds an activity, taps views by id,
 * types into EditTexts, then builds the next screen from the Intent the last one started, so a
 * whole user path runs as one chain. Network calls are answered by the server TestSupport starts,
 * and waitFor polls until an asynchronous answer lands while passTime moves the looper clock so
 * delayed posts such as the splash timer run. State that carries between screens lives in the
 * application's static user, the "renrenConfig" preferences and SharedPreferenceUtils keys, so
 * tests set those before building the screen that reads them.
 */
package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.activity.AboutUsActivity;
import com.zenravex.renrenlicaishi.activity.GuideActivity;
import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.activity.LoginActivity;
import com.zenravex.renrenlicaishi.activity.MyAccountActivity;
import com.zenravex.renrenlicaishi.activity.MyShopActivity;
import com.zenravex.renrenlicaishi.activity.SettingsActivity;
import com.zenravex.renrenlicaishi.activity.ShopHomeActivity;
import com.zenravex.renrenlicaishi.activity.SplashActivity;
import com.zenravex.renrenlicaishi.activity.UserManaerActivity;
import com.zenravex.renrenlicaishi.activity.UserProtocolActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Start, guide, main screen, log in, register, reset password, agreement, Me tab, settings, account info. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // The server must be up before reset and before any screen sends a request; reset runs
        // before every test so none depends on what an earlier test left behind.
        TestSupport.startServer();
        TestSupport.reset();
    }

    @Test
    public void startReplaysSavedLoginAndGoesHomeAfterTheFirstRun() {
        String phone = TestSupport.newUser();
        // The saved phone and pwd in renrenConfig are what the splash replays as a login;
        // newUser's account uses the password abc123, so this replay succeeds.
        config().edit().putString("phone", phone).putString("pwd", "abc123").commit();
        // With isFirst false the splash skips the guide and goes straight to Home.
        SharedPreferenceUtils.saveValue2Sp("isFirst", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The replayed login is asynchronous, so the test waits for the application user before
        // moving the clock; otherwise the 5000 ms jump could run before the login answer.
        TestSupport.waitFor(() -> phone.equals(RenRenLicaiApplication.getUserPhone()));
        // 5000 ms covers the splash delay; after it the splash has started Home and finished
        // itself.
        TestSupport.passTime(5000);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    // leaving the splash (back) before its timer opens nothing, and the next start still draws its picture
    @Test
    public void leavingTheSplashEarlyOpensNothingAndTheNextStartShowsItsPicture() {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        // The splash is taken all the way to destroy before its timer would fire, so the later
        // passTime checks that a destroyed splash starts nothing.
        left.pause().stop().destroy();
        TestSupport.passTime(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        ImageView picture = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash);
        // A fresh splash's bitmap must not be recycled, so whatever the destroyed splash released
        // did not reach the picture the next start draws.
        assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void firstStartShowsGuideAndTutorialThenNextStartGoesHome() {
        // reset leaves isFirst unset, so this first start lands on the guide rather than Home.
        Activity guide = startApp();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        // The 500 ms lets the jump to the last page settle before its finish control is tapped.
        TestSupport.passTime(500);
        click(guide, R.id.finishActivity);
        // Started intents are read in order: followStarted takes the first one (the tutorial) and
        // nextStarted then reads the second (Home), so the guide must start the tutorial before
        // Home.
        Activity tutorial = TestSupport.followStarted(guide);
        assertEquals(HomeActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
        click(tutorial, R.id.teache_1);
        click(tutorial, R.id.teache_2);
        // Two taps walk through the tutorial and close it.
        assertTrue(tutorial.isFinishing());
        // The first run has been recorded, so a second launch skips the guide.
        assertTrue(startApp() instanceof HomeActivity);
    }

    @Test
    public void homeTabsSwitchFragmentsWithOneTimeNoticeAndNewProductBadge() {
        // The newProduct flag is what shows the badge checked below.
        SharedPreferenceUtils.saveValue2Sp("newProduct", true);
        Activity home;
        ListView homeList;
        synchronized (System.getProperties().get("renren.server.started")) { // the server answers after the tap
            // windowFocusChanged(true) is needed because the one-time notice checked below only
            // appears once the window has focus.
            home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
            homeList = home.findViewById(R.id.home_financial_list);
            click(home, R.id.home_tv_tabs_me); // before Home's lists have arrived
        }
        TestSupport.waitFor(() -> homeList.getAdapter() != null);
        click(home, R.id.home_tv_tabs_home);
        // The notice is the first shown dialog that carries an ignore button; see notices().
        Dialog notice = notices().get(0);
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.ignore).performClick();
        assertFalse(notice.isShowing());
        View badge = home.findViewById(R.id.home_new_product);
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(home, R.id.home_tv_tabs_me);
        assertTrue(TestSupport.visibleTexts(home).contains("我的佣金"));
        assertTrue(home.findViewById(R.id.iv_me).isSelected());
        click(home, R.id.home_tv_tabs_product);
        assertFalse(TestSupport.visibleTexts(home).contains("我的佣金"));
        // Opening the products tab hides the badge and clears the newProduct flag, so it does not
        // come back on the next start.
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(SharedPreferenceUtils.getValueFromSp("newProduct", false));
        click(home, R.id.home_tv_tabs_home);
        assertTrue(home.findViewById(R.id.iv_home).isSelected());
        assertFalse(home.findViewById(R.id.iv_products).isSelected());

        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        // A second Home with focus adds no notice: the count of notices ever shown stays at 1.
        assertEquals(1, notices().size());
    }

    // the system re-creates the screen (rotation, process restore) on each tab
    @Test
    public void homeTabsSurviveRecreation() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        loaded(home.get());
        for (int tab : new int[]{R.id.home_tv_tabs_home, R.id.home_tv_tabs_product, R.id.home_tv_tabs_me}) {
            click(home.get(), tab);
            // recreate rebuilds the activity, so home.get() returns the new instance and each pass
            // waits for its lists again before the next tab.
            home.recreate();
            loaded(home.get());
        }
    }

    @Test
    public void loginFromMeTabSavesCredentialsAndOpensHome() {
        String phone = TestSupport.newUser();
        Activity home = meTab();
        click(home, R.id.me_login);
        Activity login = TestSupport.followStarted(home);
        click(login, R.id.login);
        // The empty checks run in order: phone first, then password.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, phone);
        click(login, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "abc124");
        click(login, R.id.login);
        // The wrong password abc124 is refused by the server and no user is stored.
        TestSupport.waitFor(() -> "登录失败,请检查账户和密码是否正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RenRenLicaiApplication.getUser_2());

        type(login, R.id.password, "abc123");
        click(login, R.id.login);
        TestSupport.waitFor(login::isFinishing);
        assertEquals(phone, RenRenLicaiApplication.getUserPhone());
        // The phone and pwd saved here are the credentials the splash replays on the next start.
        assertEquals(phone, config().getString("phone", null));
        assertEquals("abc123", config().getString("pwd", null));
        assertEquals(HomeActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void registerWithSmsCodeRetryAfterWrongCodeThenLoginShowsUserOnMeTab() {
        Activity home = meTab();
        click(home, R.id.me_login);
        Activity login = TestSupport.followStarted(home);
        click(login, R.id.regist);
        Activity regist = TestSupport.followStarted(login);
        String phone = TestSupport.newPhone();
        String code = fillRegistration(regist, phone, "abc123");
        // Appending a digit gives a code the server rejects.
        type(regist, R.id.et_sms, code + "9");
        click(regist, R.id.login_next);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the button is clickable again and the progress bar is hidden, so the
        // user can retry on the same screen.
        assertTrue(regist.findViewById(R.id.login_next).isClickable());
        assertEquals(View.GONE, regist.findViewById(R.id.pb).getVisibility());

        type(regist, R.id.et_sms, code);
        click(regist, R.id.login_next);
        TestSupport.waitFor(regist::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(regist));
        TestSupport.login(phone, "abc123");
        assertTrue(TestSupport.visibleTexts(meTab()).contains(phone));
    }

    // the field checks and a phone already registered; the button works again after a refusal
    @Test
    public void registerChecksFieldsAndRefusesAnExistingPhone() {
        Activity regist = fromLogin(R.id.regist);
        click(regist, R.id.login_next);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // newUser has already registered this phone, which the server later refuses.
        String phone = TestSupport.newUser();
        fillRegistration(regist, phone, "abc123");
        type(regist, R.id.login_confirm_pwd, "abc124");
        click(regist, R.id.login_next);
        assertEquals("密码和确认密码 不一致", ShadowToast.getTextOfLatestToast());
        // 123abc breaks the starts-with-a-letter rule; the format message wins over the mismatch,
        // so the confirm value's format is checked before the two values are compared.
        type(regist, R.id.login_confirm_pwd, "123abc");
        click(regist, R.id.login_next);
        assertEquals("请输入6-18位由数字和字母组成并以字母开头的密码", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.login_confirm_pwd, "abc123");
        click(regist, R.id.login_next);
        // Only after all local checks pass does the server see the request and refuse the existing
        // phone.
        TestSupport.waitFor(() -> "用户名已经存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(regist.findViewById(R.id.login_next).isClickable());
        assertEquals(View.GONE, regist.findViewById(R.id.pb).getVisibility());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndWorksAtLogin() {
        String phone = TestSupport.newUser();
        // The forgotten-password button opens the same registration screen in its reset mode,
        // shown by its title and finish label.
        Activity regist = fromLogin(R.id.forget_pwd);
        String texts = TestSupport.visibleTexts(regist);
        assertTrue(texts, texts.contains("找回密码") && texts.contains("完成"));
        fillRegistration(regist, phone, "xyz789");
        click(regist, R.id.login_next);
        TestSupport.waitFor(regist::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(regist));
        // Logging in with the new password xyz789 proves the reset reached the server.
        TestSupport.login(phone, "xyz789");
        assertEquals(phone, RenRenLicaiApplication.getUserPhone());
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() {
        Activity regist = fromLogin(R.id.regist);
        click(regist, R.id.ck_tv);
        Activity protocol = TestSupport.followStarted(regist);
        assertTrue(protocol instanceof UserProtocolActivity);
        assertTrue(TestSupport.visibleTexts(protocol).startsWith("返回 | 用户协议 | 欢迎注册"));
    }

    @Test
    public void meTabShowsTheUserAndGuardsShopCustomersAndCommission() {
        Activity home = meTab();
        assertTrue(TestSupport.visibleTexts(home).contains("登录/注册"));
        // Logged out, the account row sends the user to Login instead of the account screen.
        click(home, R.id.lv_my_account);
        assertEquals(LoginActivity.class.getName(), nextStarted(home));

        String phone = TestSupport.loggedInUser();
        home = meTab();
        assertTrue(TestSupport.visibleTexts(home).contains(phone));
        click(home, R.id.lv_my_user);
        // A logged-in user without a shop gets a notice dialog instead of a screen.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("认证审核通过后，才可以使用此功能哦！\n", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.notice_confirm_btn).performClick();
        assertFalse(notice.isShowing());
        // Confirming the notice only dismisses it; no screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // shopOwner logs in a fresh user who has a shop, which opens the rows guarded above.
        shopOwner();
        home = meTab();
        click(home, R.id.lv_my_user);
        assertEquals(MyShopActivity.class.getName(), nextStarted(home));
        click(home, R.id.lv_my_workspace);
        assertEquals(UserManaerActivity.class.getName(), nextStarted(home));
        click(home, R.id.lv_my_account);
        assertEquals(MyAccountActivity.class.getName(), nextStarted(home));
        click(home, R.id.me_setting);
        assertEquals(SettingsActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void settingsAboutUsCallMailAccountMenuAndLogout() {
        String phone = TestSupport.loggedInUser();
        Activity home = meTab();
        click(home, R.id.me_setting);
        Activity settings = TestSupport.followStarted(home);
        click(settings, R.id.setting_about_us_rl);
        Activity about = TestSupport.followStarted(settings);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(TestSupport.visibleTexts(about).contains("关于我们"));
        // The about intent was already taken by followStarted, so the next started intent read
        // here is the call.
        click(settings, R.id.add_latest_activity_rl);
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:010-00000000", call.getAction() + " " + call.getDataString());
        click(settings, R.id.setting_mail_us);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:service@mail.example 意见反馈",
                mail.getAction() + " " + mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(settings, R.id.refuse_message_lv);
        String menu = TestSupport.visibleTexts(TestSupport.followStarted(settings));
        assertTrue(menu, menu.contains("更新账户信息 | 更新个人信息 | > | 更新店铺信息 | > | 修改密码"));

        click(settings, R.id.btn_logout);
        assertNull(RenRenLicaiApplication.getUser_2());
        // Logout clears both the application user and the saved phone, so the next start has
        // nothing to replay.
        assertNull(config().getString("phone", null));
        Activity newHome = loaded(TestSupport.followStarted(settings));
        click(newHome, R.id.home_tv_tabs_me);
        String me = TestSupport.visibleTexts(newHome);
        assertTrue(me.contains("登录/注册") && !me.contains(phone));
        Activity loggedOut = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A Settings screen built while logged out hides its logout button.
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void editPersonalAndShopInfoIsStoredOnTheServer() throws Exception {
        String phone = TestSupport.loggedInUser();
        String id = RenRenLicaiApplication.getUserid();
        Activity personal = accountMenuRow(R.id.tv_refuse_personnal_message);
        assertTrue(TestSupport.visibleTexts(personal).contains("修改个人信息"));
        click(personal, R.id.btn_open_shop);
        assertEquals("姓氏不能为空", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the form open.
        assertFalse(personal.isFinishing());
        type(personal, R.id.et_shop_name, "王");
        type(personal, R.id.et_last_name, "明");
        click(personal, R.id.btn_open_shop);
        TestSupport.waitFor(personal::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Activity home = meTab();
        click(home, R.id.lv_my_user);
        // Saving personal info alone does not open the shop row; the notice still shows.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The shop is created straight on the server and the user logged in again, so the
        // application user carries the new name.
        TestSupport.post("/ajax/shop/createShop", "userId", id, "isPrivate", "Y", "description", "稳健理财");
        TestSupport.login(phone, "abc123");
        // The stored name joins the surname and given name typed above.
        assertEquals("王明", RenRenLicaiApplication.getUser_2().getUserName());
        Activity shopHome = Robolectric.buildActivity(ShopHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopHomeActivity.class).putExtra("userId", id)).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(shopHome).contains("王经理的专属私人银行 | 分享 | 王经理 | 稳健理财"));

        Activity shop = accountMenuRow(R.id.tv_refuse_shop_message);
        String texts = TestSupport.visibleTexts(shop);
        assertTrue(texts, texts.contains("修改店铺信息") && texts.contains("昵称 | ") && texts.contains("所在单位 | "));
        click(shop, R.id.btn_open_shop);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.et_shop_name, "李");
        type(shop, R.id.et_last_name, "某某理财");
        shop.findViewById(R.id.is_baomi).performClick();
        click(shop, R.id.btn_open_shop);
        TestSupport.waitFor(shop::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The shop header is read back from the server to prove the form's values were stored.
        JSONObject header = shopHeader(id);
        assertEquals("李 某某理财 Y", header.getString("firstName") + " " + header.getString("companyName") + " "
                + header.getString("isPrivate"));
    }

    @Test
    public void changePasswordFromAccountMenuIsReplayedAtNextStart() {
        String phone = TestSupport.loggedInUser();
        Activity change = accountMenuRow(R.id.tv_change_pwd);
        assertTrue(TestSupport.visibleTexts(change).contains("修改密码"));
        // The submit control is found by its text rather than by id.
        clickText(change, "提交");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_pwd, "new456");
        clickText(change, "提交");
        TestSupport.waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Clearing the user and isFirst makes the next splash replay the saved credentials; the
        // replay only logs in if the saved pwd follows the change.
        RenRenLicaiApplication.setUser(null);
        SharedPreferenceUtils.saveValue2Sp("isFirst", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> phone.equals(RenRenLicaiApplication.getUserPhone()));
    }

    // ---- helpers

    private static SharedPreferences config() {
        // The preferences file where the app saves the phone and pwd it replays at start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("renrenConfig", Context.MODE_PRIVATE);
    }

    /** The one-time notices shown so far. */
    private static List<Dialog> notices() {
        // getShownDialogs keeps dismissed dialogs too, so the size counts every notice ever shown,
        // not only the open ones.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ignore) != null)
                .collect(Collectors.toList());
    }

    /** Launches the app as the launcher would and answers the screen the splash opens. */
    private static Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves past the splash delay so it has started its next screen.
        TestSupport.passTime(5000);
        return TestSupport.followStarted(splash);
    }

    /** Home with the Me tab chosen (screens started before are forgotten). */
    private static Activity meTab() {
        // Started intents go into one queue for the application, so this drains what earlier
        // screens started; nextStarted on the new Home then sees only its own intents.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Activity home = loaded(Robolectric.buildActivity(HomeActivity.class).setup().get());
        click(home, R.id.home_tv_tabs_me);
        return home;
    }

    /** Waits until Home has shown its products, as a user would before choosing a tab. */
    private static Activity loaded(Activity home) {
        // The product list gets its adapter only when the server answer arrives, so a non-null
        // adapter marks the load as done.
        TestSupport.waitFor(() -> ((ListView) home.findViewById(R.id.home_financial_list)).getAdapter() != null);
        return home;
    }

    /** Login's 注册 or 忘记密码: the registration screen it opens. */
    private static Activity fromLogin(int button) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, button);
        // The registration screen opened by that button, built from Login's started intent.
        return TestSupport.followStarted(login);
    }

    /** Me → 设置 → 更新账户信息 → the row's screen. */
    private static Activity accountMenuRow(int row) {
        Activity home = meTab();
        click(home, R.id.me_setting);
        Activity settings = TestSupport.followStarted(home);
        click(settings, R.id.refuse_message_lv);
        Activity menu = TestSupport.followStarted(settings);
        click(menu, row);
        // Each step builds the next screen from the intent the previous tap started.
        return TestSupport.followStarted(menu);
    }

    /** A fresh user with a shop, logged in; answers the user id. */
    private static String shopOwner() {
        String phone = TestSupport.newPhone();
        // Registration goes straight to the server, skipping the screens; post answers the
        // response body, here the new user id.
        String id = TestSupport.post("/ajax/user/register", "phoneNumber", phone, "password", "abc123");
        TestSupport.post("/ajax/shop/createShop", "userId", id, "description", "稳健理财");
        TestSupport.login(phone, "abc123");
        return id;
    }

    private static JSONObject shopHeader(String userId) throws Exception {
        // Throws if the response lacks shopHeaderInfo, which fails the test.
        return new JSONObject(TestSupport.post("/ajax/shop/getMyShopInfo", "userId", userId)).getJSONObject("shopHeaderInfo");
    }

    /** Fills the registration form, asking for the SMS code; answers the code the SMS brought. */
    private static String fillRegistration(Activity regist, String phone, String pwd) {
        type(regist, R.id.login_user_phone, phone);
        // The SMS button asks the server to send a code; TestSupport.smsCode reads the one sent to
        // this phone.
        click(regist, R.id.btn_sms);
        String code = TestSupport.smsCode(phone);
        type(regist, R.id.et_sms, code);
        type(regist, R.id.login_pwd, pwd);
        type(regist, R.id.login_confirm_pwd, pwd);
        return code;
    }

    private static String nextStarted(Activity from) {
        // Pops the next started intent; if none was started the null fails the test.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        // performClick answers false when no listener is set, so a control that is not wired up
        // fails here.
        assertTrue(a.findViewById(id).performClick());
        // Passing zero time runs the tasks the click posted to the main looper.
        TestSupport.passTime(0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickText(Activity a, String text) {
        // Searches the whole window, so a control is found even without knowing its id.
        assertTrue(text, clickText(a.getWindow().getDecorView(), text));
    }

    private static boolean clickText(View v, String text) {
        // contentEquals compares the text as a CharSequence, so spanned text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The first match ends the search with performClick's result, so a later view with the
            // same text is never tried.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth first, children in order: the first matching view in layout order is the
                // one clicked.
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
