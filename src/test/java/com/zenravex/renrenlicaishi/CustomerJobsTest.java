/*
 * Drives the customer screens end to end under Robolectric against the test server that
 * TestSupport starts and resets before each test. A shop owner's appointments and declarations are
 * created through server posts. UserManaerActivity then lists the appointments on one tab and the
 * declarations on the other. Each test acts by clicking views and reads the results back from row
 * texts, toasts, dialogs, started intents and server replies, waiting wherever work finishes
 * asynchronously. The declaration form runs under an ActivityController so that photos can be
 * returned while it is away, and a few private fields are read or set by reflection. Agent
 * authentication is checked in both of its forms and then on a re-created screen.
 */
package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.activity.AuthenticationActivity;
import com.zenravex.renrenlicaishi.activity.DeclarationFormActivity;
import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.activity.MyShopActivity;
import com.zenravex.renrenlicaishi.activity.UserManaerActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

import org.json.JSONArray;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashSet;


/** Customer management, entrust, declare with photos, edit a failed declaration, agent authentication. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /**
     * Server paths for filing a declaration and reading one back by id; the reply of APPLY is
     * passed to /backoffice as the declaration id.
     */
    private static final String APPLY = "/ajax/productDeclar/applyPayDeclare", BY_ID = "/ajax/productDeclar/getPayDeclareById";
    /** The two customers' appointment rows, newest first: 李四 1.5万元 of P2P 301 (shown in 元), 张三 100万元 of trust 101. */
    private static final String LS = "李四 | 13911110002 | 月月盈3期 | (15000元) | 自己报单 | 委托报单 |",
            ZS = "张三 | 13911110001 | 恒盛1号信托 | (100万元) | 自己报单 | 委托报单 |";
    /**
     * The seven photo slots of the declaration form: index i of SLOTS, IMAGES, KEYS and COLORS
     * describes one slot, its preview, the server field its upload is stored under and the colour
     * of its test picture.
     */
    private static final int[] SLOTS = {R.id.declaration_lv_home, R.id.declaration_lv_sign, R.id.declaration_lv_sum,
            R.id.declaration_lv_trueidentity_up, R.id.declaration_lv_trueidentity_down, R.id.declaration_lv_other,
            R.id.declaration_lv_make_document};
    /**
     * Preview image of each slot, checked with assertColor after a pick.
     */
    private static final int[] IMAGES = {R.id.declaration_iv_home, R.id.declaration_iv_sign, R.id.declaration_iv_sum,
            R.id.declaration_iv_trueidentity_up, R.id.declaration_iv_trueidentity_down, R.id.declaration_iv_other,
            R.id.declaration_iv_make_document};
    /**
     * Field names in the getPayDeclareById reply; index 6, payCertify, belongs to the
     * make_document slot, the payment proof that submit refuses to go without.
     */
    private static final String[] KEYS = {"contractHome", "contactSign", "contactAmount", "identifiRight", "identifiRevers",
            "otherImg", "payCertify"};
    /**
     * Opaque test colours; near compares only their red, green and blue bytes, each within 24, and
     * every pair here differs by more than 24 in at least one byte, so no slot can pass for
     * another.
     */
    private static final int[] COLORS = {0xFFE02020, 0xFF20A020, 0xFF2040E0, 0xFFE0E020, 0xFF20C0C0, 0xFFC020C0, 0xFF806040};

    @Before
    public void setUp() {
        // Runs before every test, so each begins from the server's reset state.
        TestSupport.startServer();
        TestSupport.reset();
    }

    /** Both tabs list the customers with their own amounts, a row calls its customer, the filter narrows the
     * declarations; offline the cached rows come back and still open the form with the right amount. */
    @Test
    public void customerManagement() {
        // uid owns both appointments, and both declarations below are filed under it.
        String uid = customers();
        // Only this 张三 declaration is accepted by the back office, so only it gets a commission:
        // its 100万元 yields 15000.00元 in the rows below.
        String done = TestSupport.post(APPLY, "userId", uid, "productId", "101", "investAmount", "100", "investorName", "张三",
                "isDelagated", "Y");
        // 李四's declaration stays in review, so its commission reads 待定.
        TestSupport.post(APPLY, "userId", uid, "productId", "301", "investAmount", "1.5", "investorName", "李四", "isDelagated", "Y");
        assertEquals("SUCCESS", TestSupport.post("/backoffice", "payDeclareId", done, "declStatus", "DECLARE_SUC"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The manager is reached through the home screen's entry, which also checks that the entry
        // starts it.
        home.findViewById(R.id.home_lv_to_authenticate).performClick();
        Activity manager = TestSupport.followStarted(home);
        ListView list = manager.findViewById(R.id.pl_declaration);
        // Newest first: 李四's appointment was made second, so it is row 0.
        assertRows(list, LS + "\n" + ZS);
        list.getAdapter().getView(0, list.getChildAt(0), list); // scrolling back binds the row again
        // Both appointments are held in the local cache that the offline part of this test reads
        // back.
        assertEquals(2, TestSupport.cachedRows("users", "user_type='appoint'"));

        // Row 1 is 张三, so both the call confirmation and the dial intent must carry 13911110001.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("确认拨打13911110001", ((TextView) call.findViewById(R.id.form_notice_message)).getText().toString());
        call.findViewById(R.id.delete_form_confirm).performClick();
        // Confirming must start an ACTION_CALL intent for that number.
        Intent dial = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13911110001", dial.getDataString());

        manager.findViewById(R.id.user_manager_declaration).performClick();
        // Expected declaration rows: 李四 in review with commission 待定, and 张三 accepted with
        // 15000.00元; rows() turns dates and times into DATE and TIME.
        String lsDecl = "李四 | (15000元) | 委托 | 审核中 | 月月盈3期 | 待定 | DATE | TIME | 佣金： | 待定 |";
        String zsDecl = "张三 | (100万元) | 委托 | 审核成功 | 恒盛1号信托 | 15000.00元 | DATE | TIME | 佣金： | 15000.00元 |";
        assertRows(list, lsDecl + "\n" + zsDecl);
        // 未返佣 keeps accepted declarations whose commission is unpaid, which here is only 张三.
        filter(manager, R.id.investment_desc, "未返佣");
        assertRows(list, zsDecl);
        // 自己报单 keeps self-made declarations, and both were filed with isDelagated Y, so the list
        // empties.
        filter(manager, R.id.rebate_desc, "自己报单");
        assertRows(list, "");

        // 全部 brings both rows back before going offline.
        filter(manager, R.id.sort_defualt, "全部");
        assertRows(list, lsDecl + "\n" + zsDecl);
        TestSupport.offline();
        // offline, the appointments tab shows the cached rows, and a row calls its own customer
        manager.findViewById(R.id.user_manager_appointment).performClick();
        // distinctRows drops repeated rows, so this checks which customers appear and in what
        // order, not how many child views the list holds.
        assertEquals(LS + "\n" + ZS, distinctRows(list));
        // Row 0 is 李四 here, so the confirmation must name 13911110002.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("确认拨打13911110002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.form_notice_message)).getText().toString());
        // A manager opened while offline must fill its list from the cache alone.
        Activity offline = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        ListView cached = offline.findViewById(R.id.pl_declaration);
        assertEquals(LS + "\n" + ZS, distinctRows(cached));
        // Each cached row's 自己报单 shows the network toast yet still opens the form with that row's
        // amount: 李四's 1.5万元 reads 15000.0元, while 张三's 100万元 stays in 万元.
        for (int i = 0; i < cached.getChildCount(); i++) {
            String row = TestSupport.texts(cached.getChildAt(i));
            View self = cached.getChildAt(i).findViewById(R.id.btn_myself);
            // A one-element array lets the lambda hand the started form out.
            Activity[] form = new Activity[1];
            assertToast("网络未连接，请检查网络", () -> {
                self.performClick();
                form[0] = TestSupport.followStarted(offline);
            });
            assertEquals(row.startsWith("李四") ? "月月盈3期 | 李四 | 15000.0元" : "恒盛1号信托 | 张三 | 100万元", formFields(form[0]));
        }
        // Offline, 委托报单 only reports the missing network.
        assertToast("网络未连接，请检查网络", cached.getChildAt(0).findViewById(R.id.btn_entrust)::performClick);
        offline.findViewById(R.id.user_manager_declaration).performClick();
        // The cached declaration rows show no date or time text, unlike the online rows above.
        assertEquals("李四 | (15000元) | 委托 | 审核中 | 月月盈3期 | 待定 | 佣金： | 待定 |\n"
                + "张三 | (100万元) | 委托 | 审核成功 | 恒盛1号信托 | 15000.00元 | 佣金： | 15000.00元 |", distinctRows(cached));
    }

    /** 委托报单 on each row sends that row's customer and amount; the rows turn to 委托中 and both declarations
     * are listed in review, each with its own amount. */
    @Test
    public void entrustDeclaration() {
        customers();
        // Opened directly, the manager shows the appointment tab first.
        Activity manager = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.pl_declaration);
        assertRows(list, LS + "\n" + ZS);
        // A row view bound before any entrusting, kept for the reuse check at the end.
        View recycled = list.getAdapter().getView(0, null, list);
        // Entrusts row 0 (李四) and then row 1 (张三); each click must turn its own button to 委托中 and
        // show the success dialog.
        for (int i = 0; i < 2; i++) {
            TextView entrust = list.getChildAt(i).findViewById(R.id.btn_entrust);
            entrust.performClick();
            TestSupport.waitFor(() -> "委托中".equals(entrust.getText().toString()));
            assertTrue(successShown());
        }
        // a row bound anew (scrolled back to) stays entrusted
        assertEquals("李四 | 13911110002 | 月月盈3期 | (15000元) | 委托中 |", TestSupport.texts(list.getAdapter().getView(0, null, list)));
        manager.findViewById(R.id.user_manager_declaration).performClick();
        // 张三 was entrusted last, so his declaration is the newest and comes first, the reverse of
        // the appointment order.
        assertRows(list, "张三 | (100万元) | 委托 | 审核中 | 恒盛1号信托 | 待定 | DATE | TIME | 佣金： | 待定 |\n"
                + "李四 | (15000元) | 委托 | 审核中 | 月月盈3期 | 待定 | DATE | TIME | 佣金： | 待定 |");
        manager.findViewById(R.id.user_manager_appointment).performClick();
        // Switching back reloads the appointments, and both now read 委托中.
        assertRows(list, "李四 | 13911110002 | 月月盈3期 | (15000元) | 委托中 |\n张三 | 13911110001 | 恒盛1号信托 | (100万元) | 委托中 |");
        // a row view that showed the appointment before it was entrusted, reused for it now, sends nothing
        assertFalse(list.getAdapter().getView(0, recycled, list).findViewById(R.id.btn_entrust).performClick());
    }

    /** 自己报单 opens the form with the row's amount; submit is refused without the payment proof; camera and
     * gallery photos fill the seven slots and are uploaded; submit puts the declaration in review. Abandon drops a draft. */
    @Test
    public void declareWithPhotos() throws Exception {
        customers();
        Activity manager = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.pl_declaration);
        assertRows(list, LS + "\n" + ZS);
        // Row 0 is 李四, so the form shows 月月盈3期 and 15000.0元.
        ActivityController<DeclarationFormActivity> form = selfDeclare(manager, list, 0);
        assertEquals("月月盈3期 | 李四 | 15000.0元", formFields(form.get()));
        // The form makes a draft on the server when it opens; the draft's id is used to read the
        // stored uploads.
        String id = draftId(form.get());
        // Submitting before any photo is refused with the payment-proof toast.
        assertToast("请提交打款凭证", form.get().findViewById(R.id.confirm_df)::performClick);
        for (int i = 0; i < SLOTS.length; i++) { // the third camera answers with an Intent without a thumbnail
            // Even indexes 0, 2, 4 and 6 use the camera and odd ones the gallery, so both paths
            // fill slots.
            pick(form, SLOTS[i], i % 2 == 0, COLORS[i], i == 2 ? new Intent() : null);
            assertColor(COLORS[i], form.get().findViewById(IMAGES[i]));
        }
        // Each upload must already be stored under its KEYS field before submit.
        String stored = TestSupport.post(BY_ID, "payDecId", id);
        for (String key : KEYS) {
            assertTrue(stored, new JSONObject(stored).getString(key).startsWith("/upload/"));
        }
        submit(form.get());
        // Submitting moves the draft to IN_DECLARE.
        assertTrue(TestSupport.post(BY_ID, "payDecId", id).contains("\"declStatus\":\"IN_DECLARE\""));
        manager.findViewById(R.id.user_manager_declaration).performClick();
        // A self-made declaration row has no 委托 column.
        assertRows(list, "李四 | (15000元) | 审核中 | 月月盈3期 | 待定 | DATE | TIME | 佣金： | 待定 |");

        manager.findViewById(R.id.user_manager_appointment).performClick();
        assertRows(list, LS + "\n" + ZS);
        // Row 1 is 张三, whose draft is abandoned rather than submitted.
        DeclarationFormActivity draft = selfDeclare(manager, list, 1).get();
        assertEquals("恒盛1号信托 | 张三 | 100万元", formFields(draft));
        String draftId = draftId(draft);
        ((ViewGroup) draft.findViewById(R.id.title).getParent()).getChildAt(0).performClick();
        // The title bar's first child, the back control, asks before dropping the draft.
        Dialog abandon = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃本次报单么？", ((TextView) abandon.findViewById(R.id.form_notice_message)).getText().toString());
        abandon.findViewById(R.id.delete_form_confirm).performClick();
        assertTrue(draft.isFinishing());
        // Confirming deletes the draft on the server, after which reading it back answers NO_DATA.
        TestSupport.waitFor(() -> "NO_DATA".equals(TestSupport.post(BY_ID, "payDecId", draftId)));
    }

    /** After the back office fails a declaration, its row opens the form with the uploaded images; the form is
     * editable, a new photo is uploaded and the resubmitted declaration is in review again, where it still opens editable. */
    @Test
    public void editFailedDeclaration() throws Exception {
        String uid = customers();
        Activity manager = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.pl_declaration);
        assertRows(list, LS + "\n" + ZS);
        ActivityController<DeclarationFormActivity> form = selfDeclare(manager, list, 0);
        draftId(form.get());
        // Only the home slot and the payment proof are filled, which is enough for submit to be
        // accepted.
        pick(form, R.id.declaration_lv_home, true, COLORS[0]);
        pick(form, R.id.declaration_lv_make_document, false, COLORS[6]);
        submit(form.get());
        // The user has a single declaration, so entry 0 of getMypayDeclare is it, and its payId is
        // what /backoffice is given.
        String id = String.valueOf(new JSONArray(TestSupport.post("/ajax/productDeclar/getMypayDeclare", "userId", uid))
                .getJSONObject(0).getInt("payId"));
        // Failing the declaration makes its row read 审核失败 and open as an editable form.
        assertEquals("SUCCESS", TestSupport.post("/backoffice", "payDeclareId", id, "declStatus", "DECLARE_FAI"));

        manager.findViewById(R.id.user_manager_declaration).performClick();
        assertRows(list, "李四 | (15000元) | 审核失败 | 月月盈3期 | 待定 | DATE | TIME | 佣金： | 待定 |");
        // A failed row opens the form from the stored declaration, whose amount reads 15000元
        // rather than the 15000.0元 of a form opened from an appointment.
        list.getChildAt(0).performClick();
        ActivityController<DeclarationFormActivity> edit = open(manager);
        TestSupport.waitFor(() -> formFields(edit.get()).equals("月月盈3期 | 李四 | 15000元"));
        // For an edit, the submit button reads 修改报单.
        assertEquals("修改报单", ((TextView) edit.get().findViewById(R.id.confirm_text)).getText().toString());
        // The images uploaded earlier are loaded back into their previews.
        assertColor(COLORS[0], edit.get().findViewById(R.id.declaration_iv_home));
        assertColor(COLORS[6], edit.get().findViewById(R.id.declaration_iv_make_document));
        // A newly picked sign photo must be uploaded and stored under contactSign.
        pick(edit, R.id.declaration_lv_sign, true, COLORS[1]);
        submit(edit.get());
        JSONObject stored = new JSONObject(TestSupport.post(BY_ID, "payDecId", id));
        assertEquals("IN_DECLARE", stored.getString("declStatus"));
        assertTrue(stored.getString("contactSign").startsWith("/upload/"));
        manager.findViewById(R.id.user_manager_declaration).performClick();
        assertRows(list, "李四 | (15000元) | 审核中 | 月月盈3期 | 待定 | DATE | TIME | 佣金： | 待定 |");
        // A declaration in review still opens for editing: tapping a slot shows the picker popup,
        // which the read-only form in declarationRowsOpenByStatus does not.
        list.getChildAt(0).performClick();
        DeclarationFormActivity inReview = open(manager).get();
        TestSupport.waitFor(() -> formFields(inReview).equals("月月盈3期 | 李四 | 15000元"));
        inReview.findViewById(R.id.declaration_lv_sum).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A delegated declaration opens read-only, a successful one does not open at all. */
    @Test
    public void declarationRowsOpenByStatus() {
        String uid = customers();
        // Here 张三's declaration stays in review.
        TestSupport.post(APPLY, "userId", uid, "productId", "101", "investAmount", "100", "investorName", "张三", "isDelagated", "Y");
        // 李四's declaration is the accepted one, and its 1.5万元 shows a commission of 75.00元.
        String done = TestSupport.post(APPLY, "userId", uid, "productId", "301", "investAmount", "1.5", "investorName", "李四",
                "isDelagated", "Y");
        TestSupport.post("/backoffice", "payDeclareId", done, "declStatus", "DECLARE_SUC");
        Activity manager = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.pl_declaration);
        assertRows(list, LS + "\n" + ZS); // the appointments have come before the tab changes
        manager.findViewById(R.id.user_manager_declaration).performClick();
        // 李四's row comes first because it is the later declaration.
        assertRows(list, "李四 | (15000元) | 委托 | 审核成功 | 月月盈3期 | 75.00元 | DATE | TIME | 佣金： | 75.00元 |\n"
                + "张三 | (100万元) | 委托 | 审核中 | 恒盛1号信托 | 待定 | DATE | TIME | 佣金： | 待定 |");
        // Drains the intents started so far, so the null checks below see only what the row clicks
        // start.
        while (shadowOf(manager).getNextStartedActivity() != null) {
            // screens started before
        }
        // An accepted declaration starts nothing.
        list.getChildAt(0).performClick();
        assertNull(shadowOf(manager).getNextStartedActivity());
        // The delegated declaration in review opens the form.
        list.getChildAt(1).performClick();
        DeclarationFormActivity form = open(manager).get();
        TestSupport.waitFor(() -> formFields(form).equals("恒盛1号信托 | 张三 | 100万元"));
        // Read-only: submit is not clickable, and slot taps show no popup.
        assertFalse(form.findViewById(R.id.confirm_df).isClickable());
        form.findViewById(R.id.declaration_lv_home).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        TestSupport.offline(); // the cached successful declaration does not open either
        Activity offline = Robolectric.buildActivity(UserManaerActivity.class).setup().get();
        offline.findViewById(R.id.user_manager_declaration).performClick();
        ListView cached = offline.findViewById(R.id.pl_declaration);
        // Row 0 is still the accepted 李四 declaration.
        assertTrue(rows(cached).startsWith("李四 | (15000元) | 委托 | 审核成功 |"));
        cached.getChildAt(0).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** The institution form (camera photo) and the free form (gallery photo) each make their user "P", after
     * their missing fields are reported; the shop page's authentication entry then disappears. */
    @Test
    public void agentAuthentication() {
        // Runs once for the institution form and once for the free form, each time with a fresh
        // logged-in user.
        for (boolean institution : new boolean[]{true, false}) {
            String phone = TestSupport.loggedInUser();
            // The user gets a shop before logging in again, and the shop page must then offer
            // authentication.
            TestSupport.post("/ajax/shop/createShop", "userId", RenRenLicaiApplication.getUserid(), "description", "稳健理财");
            TestSupport.login(phone, "abc123");
            ActivityController<MyShopActivity> shop = Robolectric.buildActivity(MyShopActivity.class).setup();
            View entry = shop.get().findViewById(R.id.renzheng_enter);
            assertEquals(View.VISIBLE, entry.getVisibility());
            entry.performClick();
            Activity auth = TestSupport.followStarted(shop.get());
            assertEquals(AuthenticationActivity.class, auth.getClass());
            if (institution) {
                // Missing fields are reported one at a time, in order: the institution name, then
                // the work card or business-card photo.
                assertToast("机构名不能为空", () -> askEmail(auth, R.id.authentication_mechanism, null));
                ((EditText) auth.findViewById(R.id.et_user_name)).setText("瑞丰财富");
                ((EditText) auth.findViewById(R.id.user_desc)).setText("理财经理");
                assertToast("工作证或名片照片不能为空", () -> askEmail(auth, R.id.authentication_mechanism, null));
                // A camera photo fills user_pic.
                TestSupport.photo(auth, null, auth.findViewById(R.id.user_pic), true, COLORS[2]);
                assertColor(COLORS[2], auth.findViewById(R.id.user_pic));
                // The institution form answers the e-mail question with an address, while the free
                // form below declines it.
                askEmail(auth, R.id.authentication_mechanism, "wang@example.com");
            } else {
                // v_free switches to the free form, whose one required item checked here is a
                // certificate or ID photo.
                auth.findViewById(R.id.v_free).performClick();
                assertToast("请选择资格证书或身份证", () -> askEmail(auth, R.id.authentication_free_mechanism, null));
                TestSupport.photo(auth, null, auth.findViewById(R.id.id_card_up), false, COLORS[3]);
                assertColor(COLORS[3], auth.findViewById(R.id.id_card_up));
                askEmail(auth, R.id.authentication_free_mechanism, null);
            }
            // The success dialog closes the screen after 3 s, so time is advanced 3000 ms before
            // checking that it is finishing.
            TestSupport.waitFor(CustomerJobsTest::successShown);
            TestSupport.passTime(3000);
            assertTrue(auth.isFinishing());
            // The status P must be set in the app's user and on the server, as a fresh login
            // shows.
            assertEquals("P", String.valueOf(RenRenLicaiApplication.getUser_2().getIsVerified()));
            assertTrue(TestSupport.post("/ajax/user/login", "phoneNumber", phone, "password", "abc123").contains("\"isVerified\":\"P\""));
            // Resuming the shop page must hide the entry now that the user is P.
            shop.pause().resume().postResume();
            assertEquals(View.GONE, entry.getVisibility());
        }
    }

    /** Agent authentication on a screen the system re-created: a camera answering an empty intent, low memory, a refused application
     * (the server knows no such user) and leaving before the success closes it. */
    @Test
    public void agentAuthenticationSurvivesRecreationLowMemoryRefusalAndLeaving() {
        TestSupport.loggedInUser();
        // recreate() rebuilds the screen as a configuration change or a process restore would.
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class).setup().recreate();
        AuthenticationActivity auth = controller.get();
        assertEquals(2, auth.getSupportFragmentManager().getFragments().size()); // the two forms, once
        Object user = RenRenLicaiApplication.getUser_2();
        // The real user id, restored after each refused submit.
        Integer id = ReflectionHelpers.getField(user, "renUserId");
        // Each form is given as its tab, the view for the first photo, the view for the second
        // photo and its submit button; the institution form has one photo view, so its second
        // photo replaces the first.
        for (int[] form : new int[][]{{R.id.tv_mechanism, R.id.user_pic, R.id.user_pic, R.id.authentication_mechanism},
                {R.id.v_free, R.id.id_card_up, R.id.id_card_down, R.id.authentication_free_mechanism}}) {
            auth.findViewById(form[0]).performClick();
            ((EditText) auth.findViewById(R.id.et_user_name)).setText("瑞丰财富");
            // The camera answers with an empty Intent, and the picture must still appear.
            TestSupport.photo(auth, null, auth.findViewById(form[1]), true, COLORS[2], new Intent());
            assertColor(COLORS[2], auth.findViewById(form[1]));
            // After onLowMemory, the shown picture must not be a recycled bitmap.
            auth.onLowMemory();
            Drawable shown = ((ImageView) auth.findViewById(form[1])).getDrawable();
            assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().isRecycled());
            TestSupport.photo(auth, null, auth.findViewById(form[2]), false, COLORS[4]);
            assertColor(COLORS[4], auth.findViewById(form[2]));

            // With id -1 the server knows no such user and refuses, so the form must show 提交失败，请重试
            // and keep submit clickable for a retry.
            ReflectionHelpers.setField(user, "renUserId", -1);
            int toasts = ShadowToast.shownToastCount();
            askEmail(auth, form[3], null);
            // The refusal toast arrives asynchronously, so the test waits for the count to rise.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
            assertTrue(auth.findViewById(form[3]).isClickable());
            ReflectionHelpers.setField(user, "renUserId", id);
        }
        // With the real id back, the free form is submitted successfully.
        askEmail(auth, R.id.authentication_free_mechanism, null);
        TestSupport.waitFor(CustomerJobsTest::successShown);
        // The screen is destroyed before the delayed close runs, and advancing 3 s afterwards must
        // not fail.
        controller.pause().stop().destroy();
        TestSupport.passTime(3000);
    }

    // ---- helpers

    /** A fresh logged-in shop owner with two customers' appointments (张三 100万元 of trust 101, then 李四 1.5万元 of P2P 301). */
    private static String customers() {
        TestSupport.loggedInUser();
        String uid = RenRenLicaiApplication.getUserid();
        // 张三 is appointed first and 李四 second, which is why lists shown newest first put 李四 at row
        // 0.
        TestSupport.post("/ajax/productAppoint/createAppoint", "productId", "101", "userId", uid, "shopOwnerId", uid,
                "phoneNumber", "13911110001", "investorName", "张三", "appointAmount", "100");
        TestSupport.post("/ajax/productAppoint/createAppoint", "productId", "301", "userId", uid, "shopOwnerId", uid,
                "phoneNumber", "13911110002", "investorName", "李四", "appointAmount", "1.5");
        return uid;
    }

    /**
     * Clicks the row's 自己报单 and returns the form it starts.
     */
    private static ActivityController<DeclarationFormActivity> selfDeclare(Activity manager, ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.btn_myself).performClick();
        return open(manager);
    }

    /** Starts the declaration form the activity asked for, keeping its lifecycle in hand. */
    private static ActivityController<DeclarationFormActivity> open(Activity from) {
        // The next intent started from the shadow must name DeclarationFormActivity, and the form
        // is built from that very intent so it gets whatever the intent carries.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DeclarationFormActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeclarationFormActivity.class, next).setup();
    }

    /** Waits for the draft the new form asks the server for, and answers its id. */
    private static String draftId(DeclarationFormActivity form) {
        // payDeclareId stays null until the server's draft reply arrives.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(form, "payDeclareId") != null);
        return ReflectionHelpers.getField(form, "payDeclareId");
    }

    /**
     * Product, investor and amount on one line, e.g. "月月盈3期 | 李四 | 15000.0元".
     */
    private static String formFields(Activity form) {
        return text(form, R.id.pro_name) + " | " + text(form, R.id.invert_name) + " | " + text(form, R.id.num);
    }

    /** Fills a form slot with a photo (camera or gallery) while the form is away, and waits until it is uploaded. */
    private static void pick(ActivityController<DeclarationFormActivity> form, int slot, boolean camera, int color) {
        pick(form, slot, camera, color, null);
    }

    /**
     * cameraAnswer is the Intent handed back as the camera's result; the four-argument overload
     * passes null.
     */
    private static void pick(ActivityController<DeclarationFormActivity> form, int slot, boolean camera, int color,
            Intent cameraAnswer) {
        TestSupport.photo(form.get(), form, form.get().findViewById(slot), camera, color, cameraAnswer);
        // The test takes picFile returning to null as the end of the upload.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(form.get(), "picFile") == null);
    }

    /** Taps submit, answers the e-mail question (with the address, or 否 when null). */
    private static void askEmail(Activity auth, int submit, String email) {
        // Submit opens the e-mail dialog, which is then the latest dialog.
        auth.findViewById(submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (email == null) {
            ask.findViewById(R.id.no_confirm_email).performClick();
        } else {
            ((EditText) ask.findViewById(R.id.et_email_adress)).setText(email);
            ask.findViewById(R.id.confirm_email).performClick();
        }
    }

    /** Submits the declaration form and waits for the success dialog, which closes the form after 3 s. */
    private static void submit(DeclarationFormActivity form) {
        form.findViewById(R.id.confirm_df).performClick();
        TestSupport.waitFor(CustomerJobsTest::successShown);
        TestSupport.passTime(3000);
        assertTrue(form.isFinishing());
    }

    /**
     * True only while the latest dialog is showing and its whole text is 提交成功; texts() ends each
     * text with " |".
     */
    private static boolean successShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).equals("提交成功 |");
    }

    /** Runs the action and checks that it showed this one toast. */
    private static void assertToast(String text, Runnable action) {
        // Comparing the counts also catches a second toast, or no new toast when the latest one is
        // an older toast with the same text.
        int before = ShadowToast.shownToastCount();
        action.run();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    /**
     * lv_manager opens the filter popup; after a choice, the sort label must show that choice's
     * name.
     */
    private static void filter(Activity manager, int choice, String shown) {
        manager.findViewById(R.id.lv_manager).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        assertEquals(shown, text(manager, R.id.user_manager_sort));
    }

    /** The image view shows a picture of (about) this colour, not a placeholder. */
    private static void assertColor(int color, ImageView view) {
        try {
            // Pictures load asynchronously, so the preview is polled; on timeout the message names
            // the expected colour and the drawable actually shown.
            TestSupport.waitFor(() -> near(color, view.getDrawable()));
        } catch (AssertionError e) {
            throw new AssertionError("picture of colour " + Integer.toHexString(color) + " not shown: " + view.getDrawable());
        }
    }

    /**
     * Compares only the centre pixel, byte by byte for blue, green and red (shifts 0, 8 and 16),
     * each within 24, and ignores alpha; e.g. 0xFFE02020 matches a pixel 0xFFD82828 (differences
     * 8, 8, 8) but not 0xFFE04020 (green differs by 32).
     */
    private static boolean near(int color, Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((p >> shift & 0xFF) - (color >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        return true;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows these rows (dates and times read DATE and TIME). */
    private static void assertRows(ListView list, String expected) {
        // Polls until the rows match; on timeout, assertEquals reports both texts instead of a
        // bare wait failure.
        try {
            TestSupport.waitFor(() -> expected.equals(rows(list)));
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
        }
    }

    /**
     * LinkedHashSet keeps the first occurrence of each row in its original order, so "A\nB\nA"
     * becomes "A\nB".
     */
    private static String distinctRows(ListView list) {
        return String.join("\n", new LinkedHashSet<>(Arrays.asList(rows(list).split("\n"))));
    }

    /** The rows' texts, laid out at the list's own size (another size would make the list bind its rows anew). */
    private static String rows(ListView list) {
        // A list not yet laid out has no size, so it falls back to 1080 by 1920.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080, height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : "\n").append(TestSupport.texts(list.getChildAt(i)));
        }
        // Dates of the form dddd/dd/dd and times of the form dd:dd become DATE and TIME, so the
        // expected rows do not depend on the clock.
        return out.toString().replaceAll("\\d{4}/\\d{2}/\\d{2}", "DATE").replaceAll("\\d{2}:\\d{2}", "TIME");
    }
}
