/*
 * Robolectric tests that drive the shop screens against a local backend started through
 * TestSupport, then check what each screen shows and which screen it starts. Each test seeds its
 * data with HTTP posts (register, create shop, declarations, appointments) and logs in where it
 * needs to. It then clicks views or dispatches touch events, and waits on toast texts or visible
 * texts because the loads run asynchronously. Started intents are read in order from Robolectric's
 * queue, so each started() call checks the next screen opened. The seeded shop of user 1 is
 * shared, so the test that changes it restores it in a finally block.
 */
package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenravex.renrenlicaishi.activity.AuthenticationActivity;
import com.zenravex.renrenlicaishi.activity.FindShopActivity;
import com.zenravex.renrenlicaishi.activity.MoreActivity;
import com.zenravex.renrenlicaishi.activity.MyAccountActivity;
import com.zenravex.renrenlicaishi.activity.MyShopActivity;
import com.zenravex.renrenlicaishi.activity.OpenShopAgreeMentActivity;
import com.zenravex.renrenlicaishi.activity.ProductsManagerActivity;
import com.zenravex.renrenlicaishi.activity.ShopHomeActivity;
import com.zenravex.renrenlicaishi.activity.StepShopActivity;
import com.zenravex.renrenlicaishi.activity.UserManaerActivity;
import com.zenravex.renrenlicaishi.activity.WebViewActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;


/** Open a shop, my shop, a shop's home page, find shops, manage the shop's products, the upload page. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void setUp() {
        // The server is started before each test and reset right after it.
        TestSupport.startServer();
        TestSupport.reset();
    }

    @Test
    public void openShopChecksFieldsShowsAgreementUploadsAvatarAndCreatesShop() throws Exception {
        // The returned phone is used again below to log in through the API with the password
        // abc123 and read back the stored user record.
        String phone = TestSupport.loggedInUser();
        ActivityController<StepShopActivity> controller = Robolectric.buildActivity(StepShopActivity.class).setup();
        StepShopActivity step = controller.get();
        // Each click with a field missing toasts one message and stays on the screen. The order
        // traced here is surname (et_shop_name), description, given name (et_last_name), then the
        // agreement.
        View open = step.findViewById(R.id.btn_open_shop);
        open.performClick();
        assertEquals("姓氏不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.et_shop_name)).setText("王");
        open.performClick();
        assertEquals("店铺描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.et_shop_desc)).setText("稳健理财十年");
        open.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.et_last_name)).setText("明");
        // One click on the checkbox is not enough: the agreement toast still follows. Creation
        // succeeds only after the agreement page has been opened and the box clicked a second
        // time.
        step.findViewById(R.id.ck_agree).performClick();
        open.performClick();
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());

        step.findViewById(R.id.open_agreement).performClick();
        Activity agreement = TestSupport.followStarted(step);
        assertTrue(agreement instanceof OpenShopAgreeMentActivity);
        // The agreement screen's texts start with the back button, the title and the first clause.
        assertTrue(TestSupport.visibleTexts(agreement).startsWith("返回 | 开店协议 | 一、理财师在本平台免费开设店铺"));
        withText(agreement.getWindow().getDecorView(), "返回").performClick();
        assertTrue(agreement.isFinishing());
        // This second click on the checkbox is what lets the final open click pass validation.
        step.findViewById(R.id.ck_agree).performClick();
        // This makes the shop private; the record read below shows isPrivate as Y.
        step.findViewById(R.id.is_baomi).performClick();

        // The avatar is picked through the upload row, with true and an empty result intent; the
        // test then waits for the upload-success toast.
        TestSupport.photo(step, controller, step.findViewById(R.id.lv_user_pic), true, 0x2e8b57, new Intent());
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        step.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN); // the app went to the background
        // The avatar bitmap must still be usable after the memory trim; a recycled bitmap here
        // would fail the assert.
        assertFalse(((BitmapDrawable) ((ImageView) step.findViewById(R.id.iv_user_pic)).getDrawable()).getBitmap().isRecycled());

        open.performClick();
        // The step screen finishes only once the shop has been created.
        TestSupport.waitFor(step::isFinishing);
        // peek leaves the intent queued, so followStarted below can still open MyShopActivity from
        // it.
        Intent next = shadowOf(step).peekNextStartedActivity();
        assertEquals(MyShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stepShop", next.getStringExtra("requestFrom"));
        // The login call returns the user record as JSON, including the new shop id and the
        // uploaded photo path.
        JSONObject user = new JSONObject(TestSupport.post("/ajax/user/login", "phoneNumber", phone, "password", "abc123"));
        assertEquals(user.getString("myShop"), RenRenLicaiApplication.getShopId());
        // The stored name is surname then given name: 王 + 明 gives 王明.
        assertEquals("王明", user.getString("userName"));
        assertEquals("Y", user.getString("isPrivate"));
        assertTrue(user.getString("photoUrl").startsWith("/upload/"));

        Activity myShop = TestSupport.followStarted(step);
        myShop.findViewById(R.id.shop_home).performClick();
        Activity home = TestSupport.followStarted(myShop);
        // A private shop shows the surname with 经理 in place of the full name, so 王 appears as 王经理.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(home).contains("王经理 | 稳健理财十年 | 点击这里,添加产品 | 店铺暂无产品"));
    }

    @Test
    public void myShopShowsOwnerCommissionsTilesPromptAndChangesAvatar() throws Exception {
        String[] owner = userWithShop("李", "芳", "N", "稳健理财十年");
        // One declaration is accepted and paid, the other only accepted, so the page shows one
        // paid and one pending commission.
        declare(owner[1], "100", true);
        declare(owner[1], "50", false);
        Intent fromStepShop = new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class).putExtra("requestFrom", "stepShop");
        Robolectric.buildActivity(MyShopActivity.class, fromStepShop).setup(); // no user stored (a restored process): it opens
        TestSupport.login(owner[0], "abc123");
        ActivityController<MyShopActivity> controller = Robolectric.buildActivity(MyShopActivity.class, fromStepShop).setup();
        MyShopActivity shop = controller.get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(shop).contains("李芳 | 稳健理财十年"));
        String texts = TestSupport.visibleTexts(shop);
        assertTrue(texts, texts.contains("李芳的专属私人银行"));
        // Paid 100 shows as 15000.00 and pending 50 as 7500.00; both figures are 150 times their
        // declared amount.
        assertTrue(texts, texts.contains("您还未认证，点击这里认证经纪人 > | 已返佣金(元) | 15000.00 | 待返佣金(元) | 7500.00"));
        assertFalse(texts.contains("已认证"));

        // The loop keeps the last dialog that is showing and has a confirm button, which is the
        // verify-now prompt.
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.confirm) != null) {
                prompt = d;
            }
        }
        assertNotNull("verification prompt", prompt);
        assertEquals("立即认证", ((TextView) prompt.findViewById(R.id.confirm)).getText().toString());
        // Confirming closes the prompt and starts verification with requestFrom set to myShop.
        prompt.findViewById(R.id.confirm).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("myShop", started(shop, AuthenticationActivity.class).getStringExtra("requestFrom"));

        shop.findViewById(R.id.shop_home).performClick();
        assertEquals(owner[1], started(shop, ShopHomeActivity.class).getStringExtra("userId"));
        // Tiles and screens are matched by index. Each started() call pops the next queued intent,
        // so the clicks and the checks must stay in this order.
        int[] tiles = {R.id.my_user, R.id.product_manager, R.id.my_account, R.id.renzheng_enter};
        Class<?>[] screens = {UserManaerActivity.class, ProductsManagerActivity.class, MyAccountActivity.class, AuthenticationActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            shop.findViewById(tiles[i]).performClick();
            started(shop, screens[i]);
        }

        // This call takes false and no result intent, unlike the one in the open-shop test.
        TestSupport.photo(shop, controller, shop.findViewById(R.id.shop_bos_pic), false, 0xff6724);
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The shop home info should now point at an uploaded file.
        JSONObject info = new JSONObject(TestSupport.post("/ajax/shop/getShopHomeInfo", "userId", owner[1]));
        assertTrue(info.getString("photoUrl").startsWith("/upload/"));
        shop.findViewById(R.id.shop_bos_pic).performClick(); // the screen is re-created while the camera runs
        // The popup's camera entry starts a capture for result; its intent carries the output Uri.
        popupView(R.id.from_canma).performClick();
        Intent camera = shadowOf(shop).getNextStartedActivityForResult().intent;
        // This copies galleryff6724.jpg from the cache directory to the output path, so the
        // camera's file holds a real image. The name matches the number passed to the earlier
        // photo call.
        Files.copy(new File(shop.getCacheDir(), "galleryff6724.jpg").toPath(),
                Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
        // The latest toast already reads 上传成功 from the first upload, so the wait below also needs
        // a new toast to appear.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(controller.recreate().get()).receiveResult(camera, Activity.RESULT_OK, new Intent()); // no thumbnail, as some send
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second upload must change the stored photo path.
        assertFalse(info.getString("photoUrl").equals(new JSONObject(TestSupport.post("/ajax/shop/getShopHomeInfo", "userId", owner[1])).getString("photoUrl")));
    }

    @Test
    public void shopHomeShowsHeaderProductsMoreAndSharesPrivateShopUnderFirstName() throws Exception {
        String[] owner = userWithShop("李", "芳", "Y", "稳健理财十年");
        // This puts trust product 101 (恒盛1号信托) in the shop, so the home page has one hot trust to
        // list.
        TestSupport.post("/ajax/shop/addProductToShop", "userId", owner[1], "prodcutId", "101", "productType", "PRO_TRUST");
        TestSupport.login(owner[0], "abc123");
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        shop.findViewById(R.id.shop_home).performClick();
        Activity home = TestSupport.followStarted(shop);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(home).contains("恒盛1号信托"));
        String texts = TestSupport.visibleTexts(home);
        // The title and the owner line both use 李经理 because the shop was created with isPrivate Y.
        assertTrue(texts, texts.contains("李经理的专属私人银行 | 分享 | 李经理 | 稳健理财十年 | 点击这里,添加产品 | 热销信托 | 更多 > | 恒盛1号信托"));
        // The full name must not leak, and with no asset-management product neither that section
        // nor the empty message may show.
        assertFalse(texts, texts.contains("李芳") || texts.contains("热销资管") || texts.contains("店铺暂无产品"));

        // The trust section's more link opens MoreActivity.
        home.findViewById(R.id.home_lv_trust).performClick();
        Activity more = TestSupport.followStarted(home);
        assertTrue(more instanceof MoreActivity);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(more).contains("恒盛1号信托"));
        // MoreActivity lists the shop's trust and not 安鑫12号信托, which was never added to this shop.
        assertFalse(TestSupport.visibleTexts(more).contains("安鑫12号信托"));

        home.findViewById(R.id.btn_share).performClick();
        popupView(R.id.share_wechat).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Share results are read from the last log line under the UMSocialService tag.
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMSocialService");
        String shared = shares.get(shares.size() - 1).msg;
        // The shared text starts with the page title, a newline, then the share URL followed by
        // the owner's user id.
        assertTrue(shared, shared.startsWith("share to WEIXIN: WeiXinShareContent{content=李经理的专属私人银行\n"
                + NetworkManager.SHAREURL + owner[1] + ","));
    }

    @Test
    public void findShopsPagesToNewShopOpensItAndShowsCachedAppointmentsOffline() throws Exception {
        // Shops are added until page 2 of the shop list returns something other than NO_DATA, so
        // paging has a second page to load.
        while ("NO_DATA".equals(TestSupport.post("/ajax/shop/getShopListPagenation", "currentPageNum", "2"))) {
            userWithShop("周", "明", "N", "十年经验");
        }
        // This shop is created last, so it is reached only by paging to the end of the list.
        String[] owner = userWithShop("赵", "新店", "N", "新开的店");
        // One appointment of 100 for product 101 gives this shop an appointment count of 1 on its
        // row.
        TestSupport.post("/ajax/productAppoint/createAppoint", "productId", "101", "shopOwnerId", owner[1],
                "phoneNumber", TestSupport.newPhone(), "investorName", "钱多", "appointAmount", "100");
        String name = "赵新店";

        FindShopActivity find = Robolectric.buildActivity(FindShopActivity.class).setup().get();
        PullToRefreshListView pull = find.findViewById(R.id.findshop_pl);
        ListView list = pull.getRefreshableView();
        // The first page gives 11 entries as getCount counts them, and 王明 is the first name shown.
        TestSupport.waitFor(() -> list.getCount() == 11);
        assertTrue(TestSupport.visibleTexts(find).startsWith("返回 | 找店铺 | 王明"));
        // Pulling down refreshes from the top and must leave the count at 11, not append
        // duplicates.
        drag(list, pull, 300);
        assertEquals(11, list.getCount());
        // Pulls up are repeated until the count stops growing, which means every page has been
        // loaded.
        for (int count = 0; count != list.getCount(); ) {
            count = list.getCount();
            drag(list, pull, -300);
        }
        list.setSelection(list.getCount() - 1);
        // row() returns null if the name is not in a shown row, so the selection above scrolls to
        // the end first.
        View row = row(list, name);
        // The row shows the one appointment made above and 100% as its return figure.
        assertEquals("1", ((TextView) row.findViewById(R.id.make_appointment_num)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.return_num)).getText().toString());
        assertEquals(0, TestSupport.cachedRows("shops", "_id not in (select min(_id) from shops group by shopUserId)")); // each shop once
        // A click passes the row's view and position, as a real tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity home = TestSupport.followStarted(find);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(home).contains(name + " | 新开的店 | 店铺暂无产品"));
        // The upload link stays hidden on a shop opened from the list.
        assertEquals(View.GONE, home.findViewById(R.id.upload_pro).getVisibility());

        // offline() returns the current network info so it can be restored with online() later.
        NetworkInfo online = TestSupport.offline();
        FindShopActivity cachedFind = Robolectric.buildActivity(FindShopActivity.class).setup().get();
        PullToRefreshListView cachedPull = cachedFind.findViewById(R.id.findshop_pl);
        ListView cached = cachedPull.getRefreshableView();
        // Offline, the list is filled from the cache; the short time pass lets the rows lay out
        // before lookup.
        cached.setSelection(cached.getCount() - 1);
        TestSupport.passTime(100);
        View cachedRow = row(cached, name);
        assertEquals("1", ((TextView) cachedRow.findViewById(R.id.make_appointment_num)).getText().toString());
        assertEquals("100%", ((TextView) cachedRow.findViewById(R.id.return_num)).getText().toString());
        // a row view that showed the new shop (no company), reused for 王明's, shows his company
        View reused = cached.getAdapter().getView(cached.getPositionForView(cachedRow), null, cached);
        // getHeaderViewsCount() is the adapter position of the first data row. Passing reused as
        // convertView makes the adapter rebind a view that last showed the new shop.
        cached.getAdapter().getView(cached.getHeaderViewsCount(), reused, cached);
        assertTrue(TestSupport.texts(reused), TestSupport.texts(reused).startsWith("王明 | 瑞丰财富 |"));
        drag(cached, cachedPull, 300); // offline, each pull ends at once
        drag(cached, cachedPull, -300);

        // With the network back, a tap on a row loaded from the cache must still open the shop.
        TestSupport.online(online);
        cachedRow = row(cached, name);
        cached.performItemClick(cachedRow, cached.getPositionForView(cachedRow), 0); // a cached row, back online
        Intent opened = shadowOf(cachedFind).getNextStartedActivity();
        // The started intent carries the owner's id and the full name, read from the cached row.
        assertEquals(owner[1], opened.getStringExtra("userId"));
        assertEquals(name, opened.getStringExtra("bossName"));
    }

    // offline: with nothing cached, find shops says so; a shop's home page too, and ignores taps.
    @Test
    public void offlineFindShopsWithoutCacheAndShopHomeSayNoNetwork() {
        TestSupport.offline();
        Robolectric.buildActivity(FindShopActivity.class).setup();
        // The find-shops screen and the shop home use different no-network messages, so each check
        // matches its own exact text.
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopHomeActivity.class).putExtra("userId", "1").putExtra("bossName", "王明")).setup().get();
        assertEquals("网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        // The title is built from the bossName extra even without network.
        assertEquals("王明的专属私人银行", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.upload_pro).performClick();
        // Offline, the upload link starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void productManagerAddsAndRemovesProductsOnTheShopHomePage() throws Exception {
        String[] owner = userWithShop("李", "芳", "N", "稳健理财十年");
        // userWithShop registers every user with the password abc123.
        TestSupport.login(owner[0], "abc123");
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        shop.findViewById(R.id.product_manager).performClick();
        Activity manager = TestSupport.followStarted(shop);
        assertTrue(manager instanceof ProductsManagerActivity);
        ListView list = manager.findViewById(R.id.lv_products);
        // The platform product list loads asynchronously; row() gives null until the row is shown.
        TestSupport.waitFor(() -> row(list, "恒盛1号信托") != null);
        row(list, "恒盛1号信托").findViewById(R.id.add_pro).performClick();
        TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A product once added leaves the platform list.
        assertNull(row(list, "恒盛1号信托"));
        assertTrue(shopHomeTexts(shop).contains("热销信托 | 更多 > | 恒盛1号信托"));

        // The mine tab lists the shop's own products; it holds only the one just added.
        manager.findViewById(R.id.tab_mine).performClick();
        TestSupport.waitFor(() -> row(list, "恒盛1号信托") != null);
        // Removing it must empty the list, and the shop home then shows its empty message.
        assertEquals(1, list.getCount());
        row(list, "恒盛1号信托").findViewById(R.id.reduction_pro).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
        assertTrue(shopHomeTexts(shop).contains("店铺暂无产品"));
    }

    // the 上架 switch: the seeded agent (user 1) made 103 and has 101 from the platform; switching 103 off takes it off the home page,
    // 101 has the remove button instead.
    @Test
    public void productManagerSwitchesOwnAndPlatformProductsOffAndOn() {
        TestSupport.login("13800000001", "123456");
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        shop.findViewById(R.id.product_manager).performClick();
        Activity manager = TestSupport.followStarted(shop);
        ListView list = manager.findViewById(R.id.lv_products);
        manager.findViewById(R.id.tab_mine).performClick();
        TestSupport.waitFor(() -> row(list, "城建36号信托") != null);
        // The agent's own product has no remove button; the switch takes that role.
        assertEquals(View.GONE, row(list, "城建36号信托").findViewById(R.id.reduction_pro).getVisibility());
        assertTrue(row(list, "恒盛1号信托").findViewById(R.id.reduction_pro).isShown());
        assertFalse(row(list, "恒盛1号信托").findViewById(R.id.is_open).isShown());
        try {
            String name = "城建36号信托";
            View toggle = row(list, name).findViewById(R.id.is_open);
            // A selected switch means the product is on the shelf; each click flips it and toasts
            // the outcome.
            assertTrue(toggle.isShown() && toggle.isSelected());
            toggle.performClick();
            TestSupport.waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(shopHomeTexts(shop).contains(name));
            toggle.performClick();
            TestSupport.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shopHomeTexts(shop).contains(name));
        } finally { // the seeded shop is shared with other tests
            for (String id : new String[]{"103", "101"}) {
                // Posting actionFlag Y for 103 and 101 puts both back in user 1's shop, even when
                // an assert above failed.
                TestSupport.post("/ajax/product/addOrRemoveFromShop", "userId", "1", "productId", id, "productType", "PRO_TRUST", "actionFlag", "Y");
            }
        }
    }

    @Test
    public void uploadLinkOpensUploadPageInWebView() {
        String[] owner = userWithShop("李", "芳", "N", "稳健理财十年");
        TestSupport.login(owner[0], "abc123");
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopHomeActivity.class).putExtra("userId", owner[1])).setup().get();
        // The load has finished once the owner's name and description are shown.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(home).contains("李芳 | 稳健理财十年"));
        home.findViewById(R.id.upload_pro).performClick();
        Activity page = TestSupport.followStarted(home);
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.webView);
        // The page URL is the server base plus the upload path and the owner's user id.
        assertEquals(NetworkManager.SHAREIP + "/wap/product/uploadProduct?userId=" + owner[1], shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("返回 | 上传产品 |", TestSupport.visibleTexts(page));
        // A title reported by the page replaces the default 上传产品 in the header.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "上传我的产品");
        assertEquals("返回 | 上传我的产品 |", TestSupport.visibleTexts(page));
        withText(page.getWindow().getDecorView(), "返回").performClick();
        assertTrue(page.isFinishing());
    }

    /** Registers a user and opens a shop for it on the server: {phone, userId}. */
    private static String[] userWithShop(String firstName, String givenName, String isPrivate, String desc) {
        String phone = TestSupport.newPhone();
        // The register call's response body is the new user's id.
        String id = TestSupport.post("/ajax/user/register", "phoneNumber", phone, "password", "abc123");
        TestSupport.post("/ajax/shop/createShop", "userId", id, "firstName", firstName, "givenName", givenName,
                "isPrivate", isPrivate, "description", desc);
        return new String[]{phone, id};
    }

    /** A delegated declaration of product 101 that the back office accepts, and pays when paid is true. */
    private static void declare(String userId, String amount, boolean paid) {
        String id = TestSupport.post("/ajax/productDeclar/applyPayDeclare", "userId", userId, "productId", "101",
                "investAmount", amount, "investorName", "钱多", "isDelagated", "Y");
        // The back office first accepts the declaration; only a paid one is moved on to PAID_COMM.
        TestSupport.post("/backoffice", "payDeclareId", id, "declStatus", "DECLARE_SUC");
        if (paid) {
            TestSupport.post("/backoffice", "payDeclareId", id, "declStatus", "PAID_COMM");
        }
    }

    /** What the shop's home page shows once loaded, opened through my shop's tile. */
    private static String shopHomeTexts(Activity myShop) {
        myShop.findViewById(R.id.shop_home).performClick();
        Activity home = TestSupport.followStarted(myShop);
        // One of no_pro and pro_list is shown and the other hidden only once loading is done, so
        // unequal visibilities mark the end of loading.
        TestSupport.waitFor(() -> home.findViewById(R.id.no_pro).getVisibility() != home.findViewById(R.id.pro_list).getVisibility());
        return TestSupport.visibleTexts(home);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls check
        // successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View popupView(int id) {
        // The latest popup must be showing, or looking up its views would test a closed menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** The visible text view under root that shows exactly this text, or null. */
    private static TextView withText(View root, String text) {
        // Hidden subtrees are skipped, so only visible text can match.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The search is depth-first in child order and returns the first exact match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown row of the list that holds this text, or null. */
    private static View row(ListView list, String text) {
        // The short time pass lets pending list work finish before the views are searched.
        TestSupport.passTime(50);
        View view = withText(list, text);
        // The climb stops at the direct child of the list, which is the row. A null result from
        // withText stays null.
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Scrolls to the end the drag goes toward, drags the pull-to-refresh view by dy pixels and waits for the refresh. */
    private static void drag(ListView list, PullToRefreshListView pull, int dy) {
        // Dragging up needs the list at its last item and dragging down at its first, or the pull
        // would scroll the list instead.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        TestSupport.passTime(50);
        long t = SystemClock.uptimeMillis();
        // An upward drag starts at 400 and ends at 100; a downward one goes from 100 to 400,
        // keeping both inside the view.
        float y = dy < 0 ? 400 : 100;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // Adapter position 0 is a header row, so getView returns that header's own view and its
        // first child is the label.
        View label = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0); // in the header row
        TestSupport.waitFor(() -> label.getVisibility() == View.GONE); // shown while the refresh runs
    }
}
