/*
 * Robolectric tests that drive the product screens end to end against a local test server that
 * TestSupport starts. Each test builds real activities, waits for rendered text, taps rows or
 * views, and then checks started intents and their extras, toasts, dialogs, or records read back
 * from the server. The tests share seeded server data (products such as 101, 203, 301 and 303), so
 * they read fixed names and ids rather than relying on one another. Most waiting goes through
 * waitShown and waitOrder, which advance the clock on every poll so that posted work and timers
 * run. The helpers at the end build screens, drive popups and find list rows by their visible
 * text.
 */
package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenravex.renrenlicaishi.activity.ApplicationContractActivity;
import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.activity.ProductDetailsActivity;
import com.zenravex.renrenlicaishi.activity.ShopHomeActivity;
import com.zenravex.renrenlicaishi.adapter.ShopsAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.ShopVO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Showcase, product list, filter, category list, details, appointment, share, contract, materials, progress. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Before
    public void setUp() {
        // Runs before each test so every test starts from the same seeded state; tests that change
        // a seeded record also put it back themselves.
        TestSupport.startServer();
        TestSupport.reset();
    }

    @Test
    public void homeShowsHotSectionsAndBannerOpensARowAndFallsBackToTheCacheOffline() {
        HomeActivity home = home();
        // These names span the hot trust, asset-management and P2P sections, so all sections must
        // have loaded before the banner is checked.
        waitShown(home, "恒盛1号信托", "城建36号信托", "稳利18号资管", "鑫源24号资管", "月月盈3期", "车贷宝6期");
        // The ViewPager is the first child of the vp_home container, not the container itself, so
        // casting the found view directly would fail.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.vp_home)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        int page = banner.getCurrentItem();
        // Five seconds of virtual time lets the banner's auto-advance fire. The check compares
        // against the starting page rather than page + 1, so it holds whichever way the pager
        // moves or wraps.
        TestSupport.passTime(5000);
        assertNotEquals(page, banner.getCurrentItem());

        tapRow(home.findViewById(R.id.home_assect_list), "鑫源24号资管");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        // ProductDetailsActivity receives the product only through these two extras: the id and
        // the product type string.
        assertEquals(203, open.getIntExtra("id", 0));
        assertEquals("PRO_ASS_M", open.getStringExtra("type"));

        // A fresh Home is built while offline, so these rows can only come from the cache written
        // by the online load above. Only some of the cached names are checked.
        TestSupport.offline();
        waitShown(home(), "恒盛1号信托", "稳利18号资管", "月月盈3期");
    }

    // rows shown from the cache open their own product once the network is back, and so do rows Home reloads
    @Test
    public void homeRowsFromTheCacheOpenTheirOwnProductOnceOnline() {
        // The first load runs online and fills the cache that the offline Home below reads.
        waitShown(home(), "恒盛1号信托", "月月盈3期");
        // The returned NetworkInfo is kept so online() can restore the same connection later.
        NetworkInfo network = TestSupport.offline();
        HomeActivity home = home();
        waitShown(home, "恒盛1号信托", "稳利18号资管", "月月盈3期");
        TestSupport.online(network);
        // Pass 0 taps a row that was rendered from the cache; pass 1 taps a row after Home has
        // reloaded its sections on returning to the home tab. Both must carry product 101's id and
        // type.
        for (int pass = 0; pass < 2; pass++) {
            tapRow(home.findViewById(R.id.home_trust_list), "恒盛1号信托");
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(101, open.getIntExtra("id", 0));
            assertEquals("PRO_TRUST", open.getStringExtra("type"));
            home.findViewById(R.id.home_tv_tabs_me).performClick();
            // Zero time still runs the tasks posted by the tab switch before the next click.
            TestSupport.passTime(0);
            home.findViewById(R.id.home_tv_tabs_home).performClick();
            waitShown(home, "恒盛1号信托", "月月盈3期");
        }
    }

    @Test
    public void productTabListsPlatformAndInHouseProductsByTypeAndTheCacheOffline() {
        HomeActivity home = productsTab();
        // The product tab opens on platform trusts, so an in-house trust must not be shown yet.
        assertFalse(TestSupport.visibleTexts(home).contains("城建36号信托"));
        home.findViewById(R.id.self_product).performClick();
        waitShown(home, "城建36号信托");
        assertFalse(TestSupport.visibleTexts(home).contains("恒盛1号信托"));
        // The P2P tab keeps the in-house choice, so only the in-house P2P product appears and the
        // platform one is absent.
        home.findViewById(R.id.p2p_products).performClick();
        waitShown(home, "车贷宝6期");
        assertFalse(TestSupport.visibleTexts(home).contains("月月盈3期"));

        tapRow(home.findViewById(R.id.pl_products), "车贷宝6期");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(303, open.getIntExtra("id", 0));
        assertEquals("PRO_P2P", open.getStringExtra("type"));

        TestSupport.offline();
        // Offline, switching back to trusts still honours the in-house choice and serves those
        // rows from the cache.
        home.findViewById(R.id.trust_products).performClick();
        waitShown(home, "城建36号信托");
        // Offline, the filter button only raises the no-network toast; the loading dialog must not
        // be left showing.
        home.findViewById(R.id.lv_sort).performClick();
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // also the cache the product tab shows offline
    @Test
    public void filterPopupNarrowsKeepsTheChoiceResetsSortsAndCloses() {
        HomeActivity home = productsTab();
        ListView list = home.findViewById(R.id.pl_products);
        filterMonthlyInterest(home, list);
        assertFalse(TestSupport.texts(list).contains("恒盛1号信托"));
        // Confirming closes the popup as well as applying the filter.
        assertFalse(latestPopup().isShowing());

        // The popup keeps its earlier ticks between openings, so the monthly-interest tag is still
        // checked.
        View window = openFilter(home);
        assertTrue(box(window.findViewById(R.id.payment_method), "按月付息").isChecked());
        // Reset clears every tick, which puts all platform trusts back in the next result.
        window.findViewById(R.id.screening_resume).performClick();
        assertFalse(box(window.findViewById(R.id.payment_method), "按月付息").isChecked());
        // With no payment filter and a short-to-long term sort, the two trusts come back in the
        // reverse of the default order that productsTab checks.
        tick(window.findViewById(R.id.sort_type), "投资期从短到长");
        window.findViewById(R.id.screening_confirm).performClick();
        waitOrder(list, "安鑫12号信托", "恒盛1号信托");

        // Cancel closes the popup without reloading, so the sorted order must survive.
        openFilter(home).findViewById(R.id.cancle_screing).performClick();
        assertFalse(latestPopup().isShowing());
        waitOrder(list, "安鑫12号信托", "恒盛1号信托");

        // initList drops the cached rows of its own list (saved under `where`) before caching the narrower ones
        filterMonthlyInterest(home, list);
        // Switching to another tab and back while offline forces the trust list to reload from the
        // cache. Only the narrowed row remaining shows that the cache was overwritten.
        TestSupport.offline();
        home.findViewById(R.id.assect_products).performClick();
        home.findViewById(R.id.trust_products).performClick();
        waitOrder(list, "安鑫12号信托");
        assertFalse(TestSupport.texts(list).contains("恒盛1号信托"));
    }

    /** The filter popup narrows the platform trusts to those paying monthly interest: 安鑫12号信托 alone. */
    private static void filterMonthlyInterest(HomeActivity home, ListView list) {
        // openFilter has already waited for the server tags, so tick can find its checkbox.
        View window = openFilter(home);
        tick(window.findViewById(R.id.payment_method), "按月付息");
        window.findViewById(R.id.screening_confirm).performClick();
        waitOrder(list, "安鑫12号信托");
    }

    // a tall screen, so all three rows are on it
    @Test
    @Config(qualifiers = "h1000dp")
    public void sectionHeaderOpensTheCategoryListWhichSortsAndOpensRows() {
        HomeActivity home = home();
        waitShown(home, "恒盛1号信托");
        // The trust section header, not a row, opens the category list for that product type.
        home.findViewById(R.id.home_lv_trust).performClick();
        Activity more = TestSupport.followStarted(home);
        // The pull-to-refresh widget wraps the ListView, so rows are read from its refreshable
        // view.
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pl_more)).getRefreshableView();
        waitOrder(list, "恒盛1号信托", "安鑫12号信托", "城建36号信托");
        assertTrue(TestSupport.visibleTexts(more).contains("热销信托"));

        // The chosen sort both reorders the rows and shows its label on the screen, which is
        // checked next.
        sortMore(more, R.id.rebate_desc);
        waitOrder(list, "城建36号信托", "恒盛1号信托", "安鑫12号信托");
        assertTrue(TestSupport.visibleTexts(more).contains("返佣比例从高到低"));
        tapRow(list, "城建36号信托");
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(103, open.getIntExtra("id", 0));
        assertEquals("PRO_TRUST", open.getStringExtra("type"));
    }

    // a sort that finds nothing hides the list; a later one that finds products shows it again
    @Test
    public void categoryListShowsAgainAfterASortThatFoundNothing() {
        // The new owner's shop carries only product 102, so its category list starts with a single
        // row.
        String owner = shopOwner(TestSupport.newPhone(), "102");
        // ShopHomeActivity is opened directly with the owner's user id and display name as extras.
        Activity shop = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ShopHomeActivity.class)
                .putExtra("userId", owner).putExtra("bossName", "店主"));
        waitShown(shop, "安鑫12号信托");
        shop.findViewById(R.id.home_lv_trust).performClick();
        Activity more = TestSupport.followStarted(shop);
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pl_more)).getRefreshableView();
        waitOrder(list, "安鑫12号信托");

        // The shop is emptied on the server, so the next sort's refetch finds nothing and the list
        // is hidden.
        TestSupport.post("/ajax/shop/deleteProductFromShop", "userId", owner, "prodcutId", "102", "productType", "PRO_TRUST");
        sortMore(more, R.id.sort_defualt);
        TestSupport.waitFor(() -> list.getVisibility() == View.GONE);
        // Adding a different product and sorting again shows that the list becomes visible after
        // an empty result.
        TestSupport.post("/ajax/shop/addProductToShop", "userId", owner, "prodcutId", "101", "productType", "PRO_TRUST");
        sortMore(more, R.id.sort_time);
        waitShown(more, "恒盛1号信托");
    }

    @Test
    public void detailsShowFiguresProfitRowsAndTheShopsCarryingIt() {
        Activity details = openFromHome(R.id.home_trust_list, "恒盛1号信托");
        // Covers the full name, term, sector, raised share, issue and rate tiers, and the shop
        // list; one figure is only shown after login.
        waitShown(details, "瑞丰信托·恒盛1号集合资金信托计划", "24个月", "房地产", "已募集60%", "100万元", "按季付息",
                "30000万元", "工商银行上海分行", "100-300万", "8.5", "300万以上", "9.0", "登陆可见", "王明");
    }

    // a shop row reused for a shop of the other verification state shows that shop's badge alone; a shop sent without
    // its header info still opens
    @Test
    public void detailsShopRowsShowTheirOwnShopAndOpenIt() {
        Activity details = openFromHome(R.id.home_trust_list, "恒盛1号信托");
        waitShown(details, "王明");
        // Three shops: one verified with C, one with N, and one sent without shopHeaderInfo at
        // all.
        List<ShopVO> shops = new Gson().fromJson("[{userId:1,appAmount:'0',shopHeaderInfo:{isVerified:'C'}},"
                + "{userId:1,appAmount:'0',shopHeaderInfo:{isVerified:'N'}},{userId:1,appAmount:'0'}]", new TypeToken<List<ShopVO>>() {
        }.getType());
        // The adapter is built directly so rows can be requested with a chosen recycled view.
        ShopsAdapter adapter = new ShopsAdapter(details, shops, "PRO_TRUST", 101, "恒盛1号信托", 0);
        ListView list = details.findViewById(R.id.lv_shops);
        // The row built for position 0 is passed back as convertView for position 1, so any badge
        // state left from the C shop would show through.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.is_authentication).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.not_authentication).getVisibility());
        // Opening the third shop must not depend on header info that is absent.
        adapter.getView(2, null, list).findViewById(R.id.enter_shop).performClick();
        assertEquals(ShopHomeActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appointmentFromAShopRowReachesTheOwnersCustomerList() {
        String ownerPhone = TestSupport.newPhone();
        // The owner's shop carries product 102, so that product's details list this shop, shown by
        // its phone number.
        shopOwner(ownerPhone, "102");
        Activity details = openFromHome(R.id.home_trust_list, "安鑫12号信托");
        waitShown(details, ownerPhone);
        rowWith(details.findViewById(R.id.lv_shops), ownerPhone).findViewById(R.id.make_appointment).performClick();
        Activity form = TestSupport.followStarted(details);
        String shown = TestSupport.visibleTexts(form);
        assertTrue(shown, shown.contains("安鑫12号信托") && shown.contains(ownerPhone));

        View submit = form.findViewById(R.id.login_next);
        // Each step fills the field before it and submits again. For example, step 0 submits an
        // empty form and is refused for the name, step 1 adds the name and is refused for the
        // phone, and step 3 enters "." and is still refused as an empty amount.
        String[][] steps = {{"", "姓名不能为空"}, {"李雷", "手机号码不能为空"}, {"13912345678", "预约金额不能为空"},
                {".", "预约金额不能为空"}};
        int[] fields = {R.id.et_appointment_name, R.id.et_appointment_phone, R.id.et_appointment_num};
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                ((EditText) form.findViewById(fields[i - 1])).setText(steps[i][0]);
            }
            submit.performClick();
            // Exactly one new toast per click, so no submit raises two messages or none.
            assertEquals(toasts + i + 1, ShadowToast.shownToastCount());
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.et_appointment_num)).setText("0"); // the server refuses it
        submit.performClick();
        TestSupport.waitFor(() -> "预约失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused request the button must be clickable again so the user can retry.
        assertTrue(submit.isClickable());
        ((EditText) form.findViewById(R.id.et_appointment_num)).setText("200");
        // The dialog is captured first so the wait can tell a newly shown success dialog from an
        // older one.
        Dialog before = ShadowDialog.getLatestDialog();
        submit.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The form stays open with its success dialog and closes only after the three-second
        // delay.
        assertFalse(form.isFinishing());
        TestSupport.passTime(3000);
        assertTrue(form.isFinishing());

        // Logged in as the shop owner, the customer list opened from Home must contain the
        // appointment that was just made.
        TestSupport.login(ownerPhone, "abc123");
        HomeActivity home = home();
        home.findViewById(R.id.home_lv_to_authenticate).performClick();
        waitShown(TestSupport.followStarted(home), "李雷", "安鑫12号信托", "13912345678");
    }

    @Test
    public void shopAndProductShareToTheEightPlatforms() {
        Activity details = openFromHome(R.id.home_trust_list, "恒盛1号信托");
        waitShown(details, "王明");
        // Sharing is tested from the shop page first and then from a product opened in that shop.
        rowWith(details.findViewById(R.id.lv_shops), "王明").findViewById(R.id.enter_shop).performClick();
        Activity shop = TestSupport.followStarted(details);
        waitShown(shop, "恒盛1号信托");
        for (String line : shareToAll(shop)) {
            assertTrue(line, line.contains("王明的专属私人银行"));
        }

        tapRow(shop.findViewById(R.id.home_trust_list), "恒盛1号信托");
        Activity product = TestSupport.followStarted(shop);
        waitShown(product, "本期剩余额度有限");
        List<String> sent = shareToAll(product);
        for (String line : sent) {
            assertTrue(line, line.contains("本期剩余额度有限"));
        }
        // The first message is the WEIXIN one, and its link carries the product id and type inside
        // the shop path.
        assertTrue(sent.get(0), sent.get(0).contains("productDetailWithShop/101?productType=PRO_TRUST"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // default address shown, another chosen, the chosen one stored with the request
    @Test
    public void contractRequestCarriesTheChosenAddress() throws Exception {
        TestSupport.loggedInUser();
        String me = RenRenLicaiApplication.getUserid();
        // The Y address is the default and must appear on the contract screen first. The chosen
        // one's id is kept to compare with what the server stores.
        address(me, "浦东新区世纪大道1号", "Y");
        String chosen = address(me, "朝阳区建国路2号", "N");
        ActivityController<ApplicationContractActivity> contract = openContract();
        waitShown(contract.get(), "恒盛1号信托", "浦东新区世纪大道1号");

        contract.get().findViewById(R.id.lv_choose_address).performClick();
        // The chooser is launched separately from the Intent requested for result, so its result
        // is handed back by hand below.
        ShadowActivity.IntentForResult choose = shadowOf(contract.get()).getNextStartedActivityForResult();
        Activity chooser = TestSupport.launch(choose.intent);
        waitShown(chooser, "浦东新区世纪大道1号", "朝阳区建国路2号");
        tapRow(chooser.findViewById(R.id.adress_list), "朝阳区建国路2号");
        // Tapping an address both sets the result and finishes the chooser.
        assertTrue(chooser.isFinishing());
        shadowOf(contract.get()).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("朝阳区建国路2号", ((TextView) contract.get().findViewById(R.id.defualt_adress)).getText().toString());

        assertEquals(chosen, submitContract(contract.get(), me));
    }

    // no address yet, a new one added through the chooser, stored with the request
    @Test
    public void contractWithoutAddressAsksForOneAndTakesANewlyAddedOne() throws Exception {
        TestSupport.loggedInUser();
        String me = RenRenLicaiApplication.getUserid();
        ActivityController<ApplicationContractActivity> contract = openContract();
        // With no saved address the request is refused before anything is sent.
        contract.get().findViewById(R.id.contract_confirm).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        contract.get().findViewById(R.id.lv_choose_address).performClick();
        Activity chooser = TestSupport.launch(shadowOf(contract.get()).getNextStartedActivityForResult().intent);
        // On the chooser this id is the entry that opens the add-address form.
        chooser.findViewById(R.id.lv_choose_address).performClick();
        Activity add = TestSupport.followStarted(chooser);
        String[] values = {"王五", "13700001111", "广州市", "天河区体育西路3号", "510620"};
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_area, R.id.et_adress, R.id.et_post_encoding};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        }
        add.findViewById(R.id.adress_save).performClick();
        TestSupport.waitFor(add::isFinishing);
        contract.newIntent(shadowOf(add).getNextStartedActivity()); // singleTask: the open screen gets it
        assertEquals("天河区体育西路3号", ((TextView) contract.get().findViewById(R.id.defualt_adress)).getText().toString());

        // The user had no addresses before, so the only one returned is the newly added one.
        String added = new JSONArray(TestSupport.post("/ajax/userAddress/getAllAddress", "userId", me))
                .getJSONObject(0).getString("userAddressId");
        assertEquals(added, submitContract(contract.get(), me));
    }

    // before the product has come (here the server no longer has it), neither screen opens
    @Test
    public void contractAndMaterialsWaitForTheProduct() {
        // Product 199 does not exist on the server, so the details never receive a product.
        Activity details = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("id", 199).putExtra("type", "PRO_TRUST"));
        // Waits until loading has ended, so the clicks below happen after the failed fetch rather
        // than before it.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        details.findViewById(R.id.application_contract).performClick();
        details.findViewById(R.id.access_to_information).performClick();
        // No started activity means neither the contract click nor the materials click opened a
        // screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void materialsAreRequestedByEmail() throws Exception {
        TestSupport.loggedInUser();
        String me = RenRenLicaiApplication.getUserid();
        // The financial section row opens P2P product 301, which the sent mail record must name.
        Activity details = openFromHome(R.id.home_financial_list, "月月盈3期");
        waitShown(details, "王明");
        details.findViewById(R.id.access_to_information).performClick();
        Activity mail = TestSupport.followStarted(details);
        assertTrue(TestSupport.visibleTexts(mail).contains("获取资料"));
        mail.findViewById(R.id.tv_save).performClick();
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.et_email_adress)).setText(" lisi@example.com ");
        mail.findViewById(R.id.tv_save).performClick();
        TestSupport.waitFor(mail::isFinishing);
        assertEquals("获取成功，请注意查收。", ShadowToast.getTextOfLatestToast());

        // Reads back the mail request that the server recorded for this user.
        JSONObject sent = new JSONArray(TestSupport.post("/backoffice", "kind", "sendMail", "userId", me)).getJSONObject(0);
        assertEquals("lisi@example.com", sent.getString("emailAddress"));
        assertEquals("301", sent.getString("productId"));
        assertEquals("PRO_P2P", sent.getString("productType"));
    }

    // only the creator (seeded agent, product 303) may update; the seeded figure is put back afterwards
    @Test
    public void creatorUpdatesFundraisingProgressFromMyProducts() {
        // The seeded agent created product 303 but not 301. The finally block resets 303's
        // progress even when an assertion fails.
        TestSupport.login("13800000001", "123456");
        try {
            HomeActivity home = home();
            home.findViewById(R.id.home_lv_setup_shop).performClick();
            Activity myShop = TestSupport.followStarted(home);
            myShop.findViewById(R.id.product_manager).performClick();
            Activity manager = TestSupport.followStarted(myShop);
            ListView mine = manager.findViewById(R.id.lv_products);
            manager.findViewById(R.id.tab_mine).performClick();
            // The mine tab lists the products this user created, by type.
            waitOrder(mine, "恒盛1号信托", "城建36号信托");
            manager.findViewById(R.id.type_p2p).performClick();
            waitOrder(mine, "月月盈3期", "车贷宝6期");

            tapRow(mine, "月月盈3期");
            Activity notMine = TestSupport.followStarted(manager);
            waitShown(notMine, "已募集64%");
            // A product the user did not create shows no update-progress button.
            assertFalse(TestSupport.visibleTexts(notMine).contains("更新进度"));

            // Tapped by touch events rather than performItemClick. The details are built through a
            // controller so they can be paused and resumed later.
            touchRow(mine, "车贷宝6期");
            ActivityController<ProductDetailsActivity> details =
                    Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(manager).getNextStartedActivity()).setup();
            waitShown(details.get(), "已募集40%", "更新进度");
            details.get().findViewById(R.id.btn_report).performClick();
            Activity progress = TestSupport.followStarted(details.get());
            progress.findViewById(R.id.confirmProgress).performClick(); // empty: refused, nothing sent
            // Submitting an empty figure is refused with a notice dialog.
            assertEquals("募集进度必录，不得大于发行规模", message().getText().toString());
            ((EditText) progress.findViewById(R.id.et_unit)).setText("600000");
            progress.findViewById(R.id.confirmProgress).performClick();
            TestSupport.waitFor(() -> {
                TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
                return message != null && "更新成功".equals(message.getText().toString());
            });
            // The notice has to be confirmed before the progress screen finishes.
            ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm_btn).performClick();
            TestSupport.waitFor(progress::isFinishing);

            // Pause and resume make the details refetch, so the new figure shows without reopening
            // the screen.
            details.pause().resume();
            waitShown(details.get(), "已募集60%");

            // opened without the issue size (as an explicit intent may): the figure is sent unchecked
            Intent noTotal = new Intent(progress.getIntent());
            // Without the total extra the screen has no issue size to check the figure against.
            noTotal.removeExtra("total");
            Activity bare = TestSupport.launch(noTotal);
            ((EditText) bare.findViewById(R.id.et_unit)).setText("500000");
            bare.findViewById(R.id.confirmProgress).performClick();
            // Polls message() because the success notice appears only once the request returns.
            TestSupport.waitFor(() -> message() != null && "更新成功".equals(message().getText().toString()));
            details.pause().resume();
            waitShown(details.get(), "已募集50%");
        } finally {
            // Restores product 303's seeded progress of 40, which other tests and later runs
            // expect.
            TestSupport.post("/ajax/product/updateProProgress", "userId", "1", "productId", "303", "productType", "PRO_P2P",
                    "totalSaledDe", "40");
        }
    }

    // ---- helpers

    /** The message of the latest dialog (the progress screen's notices). */
    private static TextView message() {
        // Returns null when the latest dialog has no view with this id, which is why the callers
        // check for null.
        return ShadowDialog.getLatestDialog().findViewById(R.id.message);
    }

    private static HomeActivity home() {
        // setup drives the activity through create, start, resume and visible, so Home begins
        // loading at once.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home with its sections loaded, then the products tab with the platform trust list. */
    private static HomeActivity productsTab() {
        HomeActivity home = home();
        waitShown(home, "月月盈3期");
        home.findViewById(R.id.home_tv_tabs_product).performClick();
        // The products list exists only once the tab's view has been built, so the lookup waits
        // for it.
        TestSupport.waitFor(() -> home.findViewById(R.id.pl_products) != null);
        waitOrder(home.findViewById(R.id.pl_products), "恒盛1号信托", "安鑫12号信托");
        return home;
    }

    private static Activity openFromHome(int listId, String name) {
        HomeActivity home = home();
        waitShown(home, name);
        tapRow(home.findViewById(listId), name);
        return TestSupport.followStarted(home);
    }

    private static ActivityController<ApplicationContractActivity> openContract() {
        Activity details = openFromHome(R.id.home_trust_list, "恒盛1号信托");
        waitShown(details, "王明");
        details.findViewById(R.id.application_contract).performClick();
        // A controller is returned instead of the activity so tests can deliver new intents to the
        // same contract screen.
        return Robolectric.buildActivity(ApplicationContractActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    /** Submits the contract screen and answers the address id the server stored with the request. */
    private static String submitContract(Activity contract, String userId) throws Exception {
        contract.findViewById(R.id.contract_confirm).performClick();
        // The contract screen finishes only after a successful submit, so finishing doubles as the
        // success signal.
        TestSupport.waitFor(contract::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored request holds the address id under the key addresId, which is the value
        // returned.
        return new JSONArray(TestSupport.post("/backoffice", "kind", "applyContrac", "userId", userId))
                .getJSONObject(0).getString("addresId");
    }

    private static String address(String userId, String detail, String isDefault) {
        // The server's response body is used by callers as the new address's id.
        return TestSupport.post("/ajax/userAddress/createAddress", "userId", userId, "recieverName", "张三",
                "phoneNumber", "13911112222", "location", "中国", "detailAddress", detail, "postCode", "100000",
                "isDefault", isDefault);
    }

    /** Registers a user with a shop (shown by its phone) carrying the given trust products; answers the user id. */
    private static String shopOwner(String phone, String... trustIds) {
        // The register response is the new user's id, used for the shop and product calls.
        String id = TestSupport.post("/ajax/user/register", "phoneNumber", phone, "password", "abc123");
        TestSupport.post("/ajax/shop/createShop", "userId", id, "description", "新开的店");
        for (String p : trustIds) {
            TestSupport.post("/ajax/shop/addProductToShop", "userId", id, "prodcutId", p, "productType", "PRO_TRUST");
        }
        return id;
    }

    private static PopupWindow latestPopup() {
        // The application's shadow tracks the most recent popup, which is the one just opened by a
        // click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the products filter and waits for the tags from the server. */
    private static View openFilter(Activity home) {
        home.findViewById(R.id.lv_sort).performClick();
        View window = latestPopup().getContentView();
        ViewGroup pay = window.findViewById(R.id.payment_method);
        // The tags are added only after the server answers, so an empty group means they have not
        // arrived yet.
        TestSupport.waitFor(() -> pay.getChildCount() > 0);
        return window;
    }

    private static CheckBox box(View group, String label) {
        ViewGroup flow = (ViewGroup) group;
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each tag is a ViewGroup whose first child is the CheckBox carrying the label.
            CheckBox ck = (CheckBox) ((ViewGroup) flow.getChildAt(i)).getChildAt(0);
            if (label.equals(ck.getText().toString())) {
                return ck;
            }
        }
        // Fails at once with the missing label instead of returning null.
        throw new AssertionError("no tag " + label);
    }

    private static void tick(View group, String label) {
        box(group, label).performClick();
    }

    private static void sortMore(Activity more, int entry) {
        more.findViewById(R.id.lv_sort).performClick();
        // The entry is looked up in the sort popup's content, not in the activity.
        latestPopup().getContentView().findViewById(entry).performClick();
    }

    /** Shares from the screen's share button to all eight platforms; answers what the Umeng stand-in sent. */
    private static List<String> shareToAll(Activity screen) {
        // Log lines are counted first so that only this share's eight messages are read back.
        int before = ShadowLog.getLogsForTag("UMSocialService").size();
        screen.findViewById(R.id.btn_share).performClick();
        View window = latestPopup().getContentView();
        int[] ids = {R.id.share_wechat, R.id.share_wxcircle, R.id.share_sina, R.id.share_sms, R.id.share_qq,
                R.id.share_qzone, R.id.share_tx, R.id.share_douban};
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "SINA", "SMS", "QQ", "QZONE", "TENCENT", "DOUBAN"};
        for (int id : ids) {
            window.findViewById(id).performClick();
        }
        // Running the main looper delivers the queued share callbacks before their log lines are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        // Assumes one log line per platform, in the order the buttons were clicked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMSocialService").subList(before, before + ids.length)) {
            sent.add(item.msg);
        }
        for (int i = 0; i < platforms.length; i++) {
            // Each message must begin with its platform name, so the order of sent messages
            // matches the order of the buttons.
            assertTrue(sent.get(i), sent.get(i).startsWith("share to " + platforms[i] + ":"));
        }
        return sent;
    }

    /** Waits until the screen shows every text. */
    private static void waitShown(Activity screen, String... expected) {
        TestSupport.waitFor(() -> {
            // Each poll advances 20 ms of virtual time; without it, delayed work such as network
            // callbacks and timers would never run.
            TestSupport.passTime(20);
            String shown = TestSupport.visibleTexts(screen);
            for (String t : expected) {
                if (!shown.contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits until the list shows the rows with these names, in this order. */
    private static void waitOrder(View list, String... names) {
        try {
            // Repeats the failure with what the list actually showed, for easier diagnosis.
            waitOrderOnce(list, names);
        } catch (AssertionError e) {
            throw new AssertionError("list shows: " + TestSupport.texts(list), e);
        }
    }

    private static void waitOrderOnce(View list, String... names) {
        TestSupport.waitFor(() -> {
            TestSupport.passTime(20);
            String shown = TestSupport.texts(list);
            // Every name must appear strictly after the previous one. For example, if "B" is at 0
            // and "A" at 5, names A then B fail because 0 <= 5. A missing name gives -1 and fails
            // the same way.
            int at = -1;
            for (String n : names) {
                // indexOf finds the first occurrence only, so naming the same product twice can
                // never pass.
                int i = shown.indexOf(n);
                if (i <= at) {
                    return false;
                }
                at = i;
            }
            return true;
        });
    }

    private static View rowWith(View list, String text) {
        ListView lv = (ListView) list;
        // Only rows laid out on screen are searched, so a row scrolled out of view is reported as
        // missing.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (TestSupport.texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text + " in: " + TestSupport.texts(lv));
    }

    private static void tapRow(View list, String text) {
        ListView lv = (ListView) list;
        View row = rowWith(lv, text);
        int position = lv.getPositionForView(row);
        // Calls the list's item-click listener directly with the row's adapter position, skipping
        // touch handling.
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
    }

    /** Taps the row as a finger would: a touch down and up dispatched to the list at the row's left half. */
    private static void touchRow(ListView lv, String text) {
        View row = rowWith(lv, text);
        // Both events share one down time, with the up arriving 50 ms later, as in a short tap.
        long t = SystemClock.uptimeMillis();
        // The point sits at a quarter of the list's width, inside the left half of the row, and
        // halfway down the row.
        float x = lv.getWidth() / 4f, y = (row.getTop() + row.getBottom()) / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing time lets any click work the list posts after the touch run before the started
        // intent is read.
        TestSupport.passTime(500);
    }
}
