/*
 * Tests the funds screens reached from the trade hub: the signed bank list, transfers in and out,
 * the bank balance query and the capital flow query. Before each test, setUp resets the gateway
 * and gives the account a funds password, no banks, no transfers, and 100000.00 in both UF and
 * EQT. Each test then seeds banks or transfers before opening the screens, because the screens
 * read the gateway when they open. Screens are built from the intents their taps start, gateway
 * replies are awaited through V3Module.await, and tearDown closes the dialogs a test left open.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3MoneyMangerActivityTest {

    /**
     * The password the gateway checks on transfers and balance queries; the tests also type a
     * wrong one.
     */
    private static final String FUNDS_PASSWORD = "123456";

    private V3Gateway gateway;
    private V3Gateway.Account account;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        account = gateway.accounts.get(V3Module.ACCOUNT);
        account.fundsPassword = FUNDS_PASSWORD;
        // Cleared because the gateway keeps its accounts between tests; the no-bank test depends
        // on an empty list.
        account.banks.clear();
        account.transfers.clear();
        // Known starting balances make the results exact: a 1000 transfer in takes UF from
        // 100000.00 to 101000.00.
        account.funds.put("UF", "100000.00");
        account.funds.put("EQT", "100000.00");
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    /** Opens the funds hub from the trade hub's drawer. */
    private V3MoneyMangerActivity openFunds() {
        V3TradeActivity hub = V3Module.openHub(gateway).get();
        hub.findViewById(R.id.in_out_money_button).performClick();
        Intent intent = V3Module.started(hub);
        assertEquals(V3MoneyMangerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(V3MoneyMangerActivity.class, intent).setup().get();
    }

    /** Taps an entry of the screen and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // Reads the intent at once, so the tap must start the screen synchronously; if nothing
        // started, intent is null and the test fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void awaitToast(String text) {
        V3Module.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills the amount and password, taps confirm, and then taps the confirmation dialog's left
     * button. mDialog exists only when the input passes the screen's own checks, so callers use
     * this helper only with input that passes them.
     */
    private void transfer(V3CaptialOperiteActivity operite, String amount, String password) {
        operite.value.setText(amount);
        operite.pwd.setText(password);
        operite.findViewById(R.id.confirm_btn).performClick();
        operite.mDialog.findViewById(R.id.btn_left).performClick();
    }

    @Test
    public void withoutASignedBankTheBankScreensStayClosed() {
        V3MoneyMangerActivity funds = openFunds();
        // With no bank, this entry shows the toast, and the next two taps start nothing;
        // assertNull checks that no intent was queued.
        funds.findViewById(R.id.capital_operite).performClick();
        assertEquals("未查询到签约银行信息", ShadowToast.getTextOfLatestToast());
        funds.findViewById(R.id.money_usrinfo).performClick();
        funds.findViewById(R.id.bank_query_layout).performClick();
        assertNull(shadowOf(funds).getNextStartedActivity());
    }

    @Test
    public void showsTheBanksAndTransfersInAndOut() {
        // The bank is added before the funds screen opens, with a balance of 5000.00 that the
        // transfers move.
        V3Gateway.Bank bank = gateway.addBank(V3Module.ACCOUNT, "B01", "工商银行", "5000.00");
        V3MoneyMangerActivity funds = openFunds();

        V3CapitalBankInfoActivity info = open(funds, R.id.money_usrinfo, V3CapitalBankInfoActivity.class);
        ListView banks = (ListView) info.findViewById(R.id.listview_bank);
        // populateItems lays out the rows, so getChildAt(0) returns a view instead of null.
        shadowOf(banks).populateItems();
        assertEquals("工商银行", ((TextView) banks.getChildAt(0).findViewById(R.id.bankname)).getText().toString());
        assertEquals("09:00 - 16:00", ((TextView) banks.getChildAt(0).findViewById(R.id.text4)).getText().toString());

        V3CaptialOperiteActivity operite = open(funds, R.id.capital_operite, V3CaptialOperiteActivity.class);
        assertEquals("工商银行", ((TextView) operite.findViewById(R.id.bank_list)).getText().toString());
        // Transfer in of 1000: UF goes from 100000.00 to 101000.00 and the bank from 5000.00 to
        // 4000.00. The empty amount field is the sign that the reply was handled.
        transfer(operite, "1000", FUNDS_PASSWORD);
        V3Module.await(() -> operite.value.getText().length() == 0);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals("101000.00", account.funds.get("UF"));
        assertEquals(new BigDecimal("4000.00"), bank.balance);

        // Switches to the out direction. 250.50 out: UF goes from 101000.00 to 100749.50, and EQT,
        // which also rose by 1000, lands on the same 100749.50. The bank goes from 4000.00 to
        // 4250.50, and BigDecimal.equals also needs scale 2.
        operite.findViewById(R.id.out).performClick();
        transfer(operite, "250.50", FUNDS_PASSWORD);
        V3Module.await(() -> operite.value.getText().length() == 0);
        assertEquals("100749.50", account.funds.get("UF"));
        assertEquals("100749.50", account.funds.get("EQT"));
        assertEquals(new BigDecimal("4250.50"), bank.balance);
    }

    @Test
    public void refusesTransfersTheRulesForbid() {
        gateway.addBank(V3Module.ACCOUNT, "B01", "工商银行", "500.00");
        V3CaptialOperiteActivity operite = open(openFunds(), R.id.capital_operite, V3CaptialOperiteActivity.class);

        // The checks run in order (empty amount, then more than two decimals as in 12.345, then
        // empty password), and none of them creates the dialog.
        operite.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        operite.value.setText("12.345");
        operite.findViewById(R.id.confirm_btn).performClick();
        assertEquals("转账金额须为大于0且最多两位小数的数字", ShadowToast.getTextOfLatestToast());
        operite.value.setText("100");
        operite.findViewById(R.id.confirm_btn).performClick();
        assertEquals("资金密码为空", ShadowToast.getTextOfLatestToast());
        assertNull(operite.mDialog);

        // Cancelling the confirmation sends nothing.
        operite.pwd.setText(FUNDS_PASSWORD);
        // The right button cancels, which clears mDialog again and sends nothing.
        operite.findViewById(R.id.confirm_btn).performClick();
        operite.mDialog.findViewById(R.id.btn_right).performClick();
        assertNull(operite.mDialog);

        // Three refusals from the gateway, awaited because they arrive as replies: a wrong
        // password; 600 against a bank balance of 500.00; and, out, 100000.01, one cent more than
        // UF's 100000.00.
        transfer(operite, "100", "654321");
        awaitToast("资金密码错误");
        transfer(operite, "600", FUNDS_PASSWORD);
        awaitToast("银行余额不足");
        operite.findViewById(R.id.out).performClick();
        transfer(operite, "100000.01", FUNDS_PASSWORD);
        awaitToast("可出资金不足");
        // Nothing was recorded and UF is unchanged after all the refusals.
        assertTrue(account.transfers.isEmpty());
        assertEquals("100000.00", account.funds.get("UF"));
    }

    @Test
    public void asksTheBankForItsBalanceWithTheFundsPassword() {
        gateway.addBank(V3Module.ACCOUNT, "B01", "工商银行", "5000.00");
        // The second bank has balance queries switched off on the gateway side.
        gateway.addBank(V3Module.ACCOUNT, "B02", "农业银行", "800.00").balanceQuery = false;
        V3BankMoneyQueryActivity query = open(openFunds(), R.id.bank_query_layout, V3BankMoneyQueryActivity.class);

        query.findViewById(R.id.confirm_btn).performClick();
        assertEquals("资金密码为空", ShadowToast.getTextOfLatestToast());
        query.passwordEdit.setText(FUNDS_PASSWORD);
        query.findViewById(R.id.confirm_btn).performClick();
        // The total shows the first bank's 5000.00 once the reply has been handled.
        V3Module.await(() -> "5000.00".equals(query.tv(R.id.moneytotal).getText().toString()));

        // The second bank answers no balance queries: refused before asking.
        query.setButtion(1);
        // Cleared so that the check below sees only what the refused query might have sent.
        gateway.received.clear();
        query.findViewById(R.id.confirm_btn).performClick();
        assertEquals("此银行不支持余额查询", ShadowToast.getTextOfLatestToast());
        assertFalse(gateway.received.contains("money_bankfunds"));
    }

    @Test
    public void listsTheCapitalFlowBetweenTwoDates() {
        long now = System.currentTimeMillis();
        // Two days back, an in of 300.00; today, an in of 1000.00 and an out of 200.00. Only
        // today's two fall in the range queried below.
        account.transfers.add(new V3Gateway.Transfer(1, now - 2 * 86400000L, "工商银行", "I", new BigDecimal("300.00")));
        account.transfers.add(new V3Gateway.Transfer(2, now, "工商银行", "I", new BigDecimal("1000.00")));
        account.transfers.add(new V3Gateway.Transfer(3, now, "工商银行", "O", new BigDecimal("200.00")));
        V3CapitalQueryActivity query = open(openFunds(), R.id.capital_query, V3CapitalQueryActivity.class);

        // Dates later than today, or a start after the end, are refused.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calls the listener directly with a null view instead of going through a date picker; the
        // month is Calendar's zero-based month, which it passes on unchanged.
        new CapitalQueryDateSetListener(query, query.stopText).onDateSet(null, tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        query.findViewById(R.id.confirm_btn).performClick();
        assertEquals("结束日期不得晚于今天", ShadowToast.getTextOfLatestToast());
        // Start tomorrow and stop today, so the next confirm fails on the order check instead of
        // the later-than-today check.
        new CapitalQueryDateSetListener(query, query.startText).onDateSet(null, tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        new CapitalQueryDateSetListener(query, query.stopText).onDateSet(null, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        query.findViewById(R.id.confirm_btn).performClick();
        assertEquals("开始日期不得晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        // Today only: the two transfers of today, newest first.
        new CapitalQueryDateSetListener(query, query.startText).onDateSet(null, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        V3CapitalQueryListActivity list = open(query, R.id.confirm_btn, V3CapitalQueryListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The rows come from a gateway reply, so the test waits for an adapter holding both of
        // today's transfers.
        V3Module.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        shadowOf(rows).populateItems();
        // Row 0 is the out of 200.00 and row 1 the in of 1000.00. The counts are one each and the
        // totals 1000.00 and 200.00; the 300.00 from two days back is excluded.
        assertEquals("出金", ((TextView) rows.getChildAt(0).findViewById(R.id.text5)).getText().toString());
        assertEquals("200.00", ((TextView) rows.getChildAt(0).findViewById(R.id.text6)).getText().toString());
        assertEquals("入金", ((TextView) rows.getChildAt(1).findViewById(R.id.text5)).getText().toString());
        assertEquals("入金 1 笔，出金 1 笔", list.tv(R.id.txvsumnumber).getText().toString());
        assertEquals("成功入金总额：1000.00", list.tv(R.id.in_money_text).getText().toString());
        assertEquals("成功出金总额：200.00", list.tv(R.id.out_money_text).getText().toString());
    }
}
