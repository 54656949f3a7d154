/*
 * Drives the account screens under Robolectric against the same test server, reset before each
 * test. A declaration is filed, and /backoffice first accepts it and then pays its commission.
 * After that, MyAccountActivity shows the balance and its income and withdrawal tabs list rows,
 * while withdrawing without a card goes through AddCardsActivity first. Results are read from view
 * texts, toasts, dialogs and server replies, waiting wherever loading is asynchronous. The
 * remaining tests open IncomeDetailsActivity, MyCardsActivity, AddCardsActivity and
 * WithdrawalsHistoryActivity on their own.
 */
package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.activity.AddCardsActivity;
import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.activity.IncomeDetailsActivity;
import com.zenravex.renrenlicaishi.activity.MyAccountActivity;
import com.zenravex.renrenlicaishi.activity.MyCardsActivity;
import com.zenravex.renrenlicaishi.activity.WithdrawalsHistoryActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Commission overview and withdrawal, income, withdrawal history, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Dates in the account lists, year-month-day with hyphens, are matched by regex because the
     * test does not fix them.
     */
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.reset();
    }

    /** The paid commission shows as the balance when the screen opens; no card -> add one; withdrawing zeroes it. */
    @Test
    public void commissionOverviewAndWithdrawal() {
        TestSupport.loggedInUser();
        // 100万元 of product 101 gives a commission of 15000.00, which shows as the balance, the
        // paid commission and the withdrawable amount alike.
        paidCommission("101", "100", "张三");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_lv_myproducts).performClick();
        Activity account = TestSupport.followStarted(home);
        assertEquals(MyAccountActivity.class, account.getClass());
        TextView balance = account.findViewById(R.id.withdrawals_num);
        // The balance arrives asynchronously after the screen opens.
        TestSupport.waitFor(() -> "15000.00".equals(balance.getText().toString()));
        assertEquals("15000.00", text(account, R.id.account_has_commission));
        assertEquals("15000.00", text(account, R.id.tv_mentioned_present));

        // With no card on file, withdrawing opens AddCardsActivity instead.
        account.findViewById(R.id.account_confirm).performClick();
        Activity addCard = TestSupport.followStarted(account);
        assertEquals(AddCardsActivity.class, addCard.getClass());
        fillCard(addCard, "招商银行", "王五", "6225880112345678");
        addCard.findViewById(R.id.login_next).performClick();
        TestSupport.waitFor(addCard::isFinishing);

        // Remembers the current dialog so that the wait below can detect the new one the
        // withdrawal shows.
        Dialog before = ShadowDialog.getLatestDialog();
        account.findViewById(R.id.account_confirm).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // Withdrawing takes the whole 15000.00, leaving 0.00 on screen and in the server's
        // banlance field.
        assertEquals("0.00", balance.getText().toString());
        assertEquals("0.00", text(account, R.id.tv_mentioned_present));
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        assertTrue(TestSupport.post("/ajax/userAccount/getUserAccounrInfo", "userId", RenRenLicaiApplication.getUserid())
                .contains("\"banlance\":\"0.00\""));
    }

    /** The commission overview on a screen the system re-created (rotation, process restore): the paid commission still shows. */
    @Test
    public void commissionOverviewSurvivesRecreation() {
        TestSupport.loggedInUser();
        paidCommission("101", "100", "张三");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().recreate().get();
        assertEquals(3, account.getSupportFragmentManager().getFragments().size()); // the three tabs, once
        TestSupport.waitFor(() -> "15000.00".equals(text(account, R.id.account_has_commission)));
    }

    /** Tab 1 lists each declaration with commission, its investor and whether it is paid. */
    @Test
    public void incomeList() {
        TestSupport.loggedInUser();
        paidCommission("101", "100", "张三");
        // 李四's 200万元 of product 102 is accepted but not paid, so its row reads 20000.00 and 未返佣.
        String due = declare("102", "200", "李四");
        TestSupport.post("/backoffice", "payDeclareId", due, "declStatus", "DECLARE_SUC");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.tv_my_account_details).performClick();
        // Rows go newest first, so the unpaid 李四 row comes before the paid 张三 row; listTexts joins
        // the rows with a space.
        String rows = listTexts(shownTab(account), 2);
        assertTrue(rows, rows.matches(DATE + " \\| 20000\\.00 \\| 李四 \\| 未返佣 \\| " + DATE + " \\| 15000\\.00 \\| 张三 \\| 已返佣 \\|"));
        // After a row is rebound, the cache must still hold exactly the two income rows.
        rebindFirstRow(shownTab(account));
        assertEquals(2, TestSupport.cachedRows("account", "account_type='income'"));
    }

    /** Tab 2 lists the user's withdrawals, numbered from the newest, under its column heads alone. */
    @Test
    public void withdrawalHistory() {
        TestSupport.loggedInUser();
        paidCommission("101", "100", "张三");
        // Withdraws the full paid commission, which gives one withdrawal row.
        withdraw("15000.00");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.tv_my_account_withdrawals).performClick();
        View tab = shownTab(account);
        String rows = listTexts(tab, 1);
        // The amount shows without decimals, and the row is numbered 1.
        assertTrue(rows, rows.matches("1 \\| " + DATE + " \\| 15000 \\| 提现中 \\|"));
        String shown = TestSupport.texts(tab);
        // The tab's text starts with the column heads, followed directly by the row with nothing
        // in between.
        assertTrue(shown, shown.startsWith("序号 | 日期 | 金额(元) | 状态 | " + rows));
        rebindFirstRow(tab);
        assertEquals(1, TestSupport.cachedRows("account", "account_type='details'"));
    }

    /** Each empty field is reported once, in screen order; a full form stores the card and marks the user. */
    @Test
    public void addBankCard() {
        TestSupport.loggedInUser();
        Activity addCard = Robolectric.buildActivity(AddCardsActivity.class).setup().get();
        String[] toasts = {"开户银行不能为空", "持卡人不能为空", "银行卡号不能为空"};
        String[] values = {"工商银行", "赵六", "6222020200112233"};
        int[] fields = {R.id.et_cards_bank, R.id.et_cards_user, R.id.et_cards_num};
        // Each click reports the first empty field, and the toast count equals i + 1 after click
        // i, so no field is skipped or reported twice; the field is then filled.
        for (int i = 0; i < toasts.length; i++) {
            addCard.findViewById(R.id.login_next).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, ShadowToast.shownToastCount());
            ((EditText) addCard.findViewById(fields[i])).setText(values[i]);
        }
        addCard.findViewById(R.id.login_next).performClick();
        TestSupport.waitFor(addCard::isFinishing);
        // The full form adds no toast, so the count stays at three.
        assertEquals(3, ShadowToast.shownToastCount());
        // The app's user is marked as having a card, and the server stores all three values.
        assertEquals("Y", RenRenLicaiApplication.getUser_2().getIsAddBankCard());
        String card = TestSupport.post("/ajax/bankCard/getBankCardInfo", "userId", RenRenLicaiApplication.getUserid());
        assertTrue(card, card.contains("\"accuntName\":\"赵六\"") && card.contains("\"cardNumber\":\"6222020200112233\"")
                && card.contains("\"depositBank\":\"工商银行\""));
    }

    /** IncomeDetailsActivity in history mode shows the header it is given and lists the withdrawals. */
    @Test
    public void incomeDetailsHistoryMode() {
        TestSupport.loggedInUser();
        paidCommission("101", "100", "张三");
        withdraw("15000.00");
        // History mode, with the paid and unpaid totals for the header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeDetailsActivity.class)
                .putExtra("requestFrom", "history").putExtra("paidComm", "15000.00").putExtra("unPaidComm", "0.00");
        Activity details = TestSupport.launch(intent);
        // History mode hides the user name title and selects the withdrawals tab.
        assertEquals(View.GONE, details.findViewById(R.id.user_name_title).getVisibility());
        assertTrue(details.findViewById(R.id.tv_my_account_withdrawals).isSelected());
        assertEquals("15000.00", text(details, R.id.account_has_commission));
        String rows = listTexts(details.findViewById(R.id.income_details), 1);
        assertTrue(rows, rows.matches(DATE + " \\| 15000 \\| 提现中 \\|"));
    }

    /** MyCardsActivity shows the user's card, its holder where the server stores holderName. */
    @Test
    public void myCardsShowsTheCard() {
        TestSupport.loggedInUser();
        // The card is created directly on the server with a holderName, which the screen must show
        // as the holder.
        TestSupport.post("/ajax/bankCard/addBankCard", "userId", RenRenLicaiApplication.getUserid(), "bankName", "建设银行", "holderName", "孙七",
                "cardNumber", "6217000010002000");
        Activity cards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        // Card details load asynchronously, and a non-empty bank name marks their arrival.
        TestSupport.waitFor(() -> text(cards, R.id.bank_name).length() > 0);
        assertEquals("我的银行卡", text(cards, R.id.title));
        assertEquals("建设银行", text(cards, R.id.bank_name));
        assertEquals("孙七", text(cards, R.id.cards_user));
        assertEquals("6217000010002000", text(cards, R.id.cards_num));
    }

    /** WithdrawalsHistoryActivity shows its form, and the title bar's back closes it. */
    @Test
    public void withdrawalFormScreen() {
        Activity form = Robolectric.buildActivity(WithdrawalsHistoryActivity.class).setup().get();
        // The screen's shown texts, in order, must be the title bar and the three card fields with
        // the confirm button.
        assertEquals("返回 | 我的店铺 | 开户银行 | 持卡人 | 银行卡号 | 确认提现 |", TestSupport.visibleTexts(form));
        // The title's parent is the title bar, and its first child is the back control.
        ViewGroup bar = (ViewGroup) form.findViewById(R.id.title).getParent();
        bar.getChildAt(0).performClick();
        assertTrue(form.isFinishing());
    }

    // ---- helpers

    private static String declare(String productId, String amount, String investor) {
        // Files a delegated declaration for the logged-in user and returns the server's reply,
        // which the callers use as its id.
        return TestSupport.post("/ajax/productDeclar/applyPayDeclare", "userId", RenRenLicaiApplication.getUserid(),
                "productId", productId, "investAmount", amount, "investorName", investor, "isDelagated", "Y");
    }

    /** A declaration of the logged-in user that the back office accepts and pays (commission = 万元 × 100 × rate %). */
    private static void paidCommission(String productId, String amount, String investor) {
        // Accepts first and then pays, each step answering SUCCESS; for product 101, 100万元 gives
        // 15000.00, i.e. 100 × 100 × 1.5.
        String id = declare(productId, amount, investor);
        assertEquals("SUCCESS", TestSupport.post("/backoffice", "payDeclareId", id, "declStatus", "DECLARE_SUC"));
        assertEquals("SUCCESS", TestSupport.post("/backoffice", "payDeclareId", id, "declStatus", "PAID_COMM"));
    }

    private static void withdraw(String amount) {
        // Withdraws the given amount directly on the server, with wmAccount 0.00.
        assertEquals("SUCCESS", TestSupport.post("/ajax/userAccount/doWithdraw", "userId", RenRenLicaiApplication.getUserid(),
                "withdrawAmount", amount, "wmAccount", "0.00"));
    }

    private static void fillCard(Activity addCard, String bank, String holder, String number) {
        ((EditText) addCard.findViewById(R.id.et_cards_bank)).setText(bank);
        ((EditText) addCard.findViewById(R.id.et_cards_user)).setText(holder);
        ((EditText) addCard.findViewById(R.id.et_cards_num)).setText(number);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tab MyAccountActivity shows (each tab has its own income_lv). */
    private static View shownTab(Activity account) {
        // The container holds one child per tab, and the visible child is the tab shown.
        ViewGroup tabs = account.findViewById(R.id.fm_my_account_change);
        // Lets pending work run so that a tab switch takes effect before the children are checked.
        TestSupport.passTime(100);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Binds the first row of the income_lv under root again, as scrolling back to it does. */
    private static void rebindFirstRow(View root) {
        ListView list = root.findViewById(R.id.income_lv);
        // Passes the current child as the convert view, as the list does when it rebinds that row.
        list.getAdapter().getView(0, list.getChildAt(0), list);
    }

    /** The visible texts of the rows of the income_lv under root, once it shows the given number of rows. */
    private static String listTexts(View root, int rows) {
        ListView list = root.findViewById(R.id.income_lv);
        // Waits until the adapter holds exactly the expected number of rows, so no row is missed
        // and none is extra.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // Laid out at a fixed 1080 by 1920 so the row views exist to be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Rows are joined by a single space, which the tests' regexes expect.
            out.append(i == 0 ? "" : " ").append(TestSupport.texts(list.getChildAt(i)));
        }
        return out.toString();
    }
}
