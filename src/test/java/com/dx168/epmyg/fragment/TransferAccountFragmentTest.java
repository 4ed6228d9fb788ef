/*
 * Exercises the transfer tab of MyAccountActivity in four cases: a deposit confirmed with an SMS
 * code, withdrawals against a single-transfer limit, a lone decimal point as the amount, and a
 * deposit confirmed after resending the code. Each test logs in a trade session with a starting
 * balance. It then calls MyAccountActivity.start, builds the activity from the intent that start
 * recorded on the application, and waits until the transfer panel is shown. The session's account
 * exposes the last SMS code sent and the balance, so a test can type the code the server sent and
 * check the balance afterwards. tearDown passes the controller to TradeSession.end.
 */
package com.dx168.epmyg.fragment;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.view.dialog.TranferAccountDialog;
import com.dx168.epmyg.view.dialog.TranferSuccessDialog;
import com.dx168.ygsocket.TradeSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferAccountFragmentTest {

    private ActivityController<MyAccountActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void depositsWithTheCodeTextedAndShowsTheSuccessDialog() throws Exception {
        // The starting balance of 10000 plus the 500 deposited gives the 10500 checked later.
        TradeSession session = TradeSession.appLogin(10000);

        // the banners' and notices' "转入" opens the account on its transfer tab
        MyAccountActivity.start(RuntimeEnvironment.getApplication(), true);
        // start only records the intent on the application. The activity is built from that intent
        // so it receives the extras start put in.
        controller = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MyAccountActivity activity = controller.get();
        // in_money being shown means the screen opened on the transfer tab rather than on another
        // tab.
        idleUntil(() -> activity.findViewById(R.id.in_money) != null
                && activity.findViewById(R.id.in_money).isShown());

        ((EditText) activity.findViewById(R.id.et_in_money)).setText("500");
        ((EditText) activity.findViewById(R.id.et_pass_word_in)).setText("fund1234");
        // With an amount and a password typed, the confirm button is enabled. The lone-dot test
        // checks the disabled case.
        assertTrue(activity.findViewById(R.id.tv_sure_in).isEnabled());
        activity.findViewById(R.id.tv_sure_in).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TranferAccountDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_mobile)).setText(session.account.lastSmsCode);
        code.findViewById(R.id.dialog_confirm).performClick();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TranferSuccessDialog);
        // 10000 + 500 = 10500. The delta of 0 means the double must match exactly.
        assertEquals(10500, session.account.amount, 0);
        Dialog success = ShadowDialog.getLatestDialog();
        // A deposit's arrival time is five minutes, while the next test expects two hours for a
        // withdrawal.
        assertEquals("预计5分钟到账", ((TextView) success.findViewById(R.id.tv_arrive_time)).getText().toString());
        // confirming goes on to today's transfers
        success.findViewById(R.id.tv_sure).performClick();
        ListView list = (ListView) activity.findViewById(R.id.refresh_view);
        // Confirming the success dialog switches to today's transfers, a list that is filled
        // later, so the test waits for an adapter and for the list to be shown.
        idleUntil(() -> list.getAdapter() != null && list.isShown());
        View row = list.getAdapter().getView(0, null, list);
        // A deposit row shows a plus sign and two decimals.
        assertEquals("+500.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** The single limit is the operator's (the online config's withdraw_limit_single, 50000). */
    @Test
    public void withdrawsWithinTheSingleLimitToTheBankCard() throws Exception {
        // A balance of 60000 is above the 50000 single limit, so a 55000 withdrawal passes the
        // balance check and still hits the limit.
        TradeSession session = TradeSession.appLogin(60000);
        MyAccountActivity.start(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MyAccountActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.tv_out) != null && activity.findViewById(R.id.tv_out).isShown());
        activity.findViewById(R.id.tv_out).performClick();
        TextView canOut = (TextView) activity.findViewById(R.id.money_can_out);
        // The exact two-decimal balance text shows that the balance has loaded before any amount
        // is typed.
        idleUntil(() -> canOut.isShown() && "可转出金额: 60000.00".equals(canOut.getText().toString()));

        EditText amount = (EditText) activity.findViewById(R.id.et_out_money);
        ((EditText) activity.findViewById(R.id.et_pass_word_out)).setText("fund1234");
        // 70000 is more than the 60000 balance, so confirm stays disabled.
        amount.setText("70000");
        assertFalse(activity.findViewById(R.id.tv_sure_out).isEnabled());
        // 55000 is within the balance, so confirm is enabled, but the click is refused with the
        // over-limit toast.
        amount.setText("55000");
        activity.findViewById(R.id.tv_sure_out).performClick();
        assertEquals("转出失败，超出单笔金额限制", ShadowToast.getTextOfLatestToast());
        // butterknife lets the next click through once the looper has run
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_pass_word_out)).setText("fund1234");
        amount.setText("1200");
        activity.findViewById(R.id.tv_sure_out).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TranferSuccessDialog);
        // 60000 − 1200 = 58800.
        assertEquals(58800, session.account.amount, 0);
        assertEquals("可转出金额: 58800.0", canOut.getText().toString());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("预计2小时到账", ((TextView) success.findViewById(R.id.tv_arrive_time)).getText().toString());
        // today's transfers show the withdrawal taking money out
        success.findViewById(R.id.tv_sure).performClick();
        ListView list = (ListView) activity.findViewById(R.id.refresh_view);
        idleUntil(() -> list.getAdapter() != null && list.isShown());
        View row = list.getAdapter().getView(0, null, list);
        // A withdrawal row shows a minus sign.
        assertEquals("-1200.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** The user types just "." as the amount to deposit, then to withdraw: neither can be confirmed. */
    @Test
    public void aLoneDecimalPointAsTheAmountLeavesBothConfirmButtonsDisabled() throws Exception {
        // Only the login is needed here; the session object is not kept.
        TradeSession.appLogin(10000);
        MyAccountActivity activity = openTheTransferTab();
        ((EditText) activity.findViewById(R.id.et_pass_word_in)).setText("fund1234");
        ((EditText) activity.findViewById(R.id.et_in_money)).setText(".");
        assertFalse(activity.findViewById(R.id.tv_sure_in).isEnabled());

        activity.findViewById(R.id.tv_out).performClick();
        TextView canOut = (TextView) activity.findViewById(R.id.money_can_out);
        // Only the label prefix is checked, because the balance figure plays no part in this test.
        idleUntil(() -> canOut.isShown() && canOut.getText().toString().startsWith("可转出金额"));
        ((EditText) activity.findViewById(R.id.et_pass_word_out)).setText("fund1234");
        ((EditText) activity.findViewById(R.id.et_out_money)).setText(".");
        assertFalse(activity.findViewById(R.id.tv_sure_out).isEnabled());
    }

    /**
     * The user starts a deposit, waits out the countdown and asks for the code again, then enters
     * the newest code texted: the deposit goes through.
     */
    @Test
    public void depositsWithTheCodeTextedAgainAfterAResend() throws Exception {
        TradeSession session = TradeSession.appLogin(10000);
        MyAccountActivity activity = openTheTransferTab();
        ((EditText) activity.findViewById(R.id.et_in_money)).setText("500");
        ((EditText) activity.findViewById(R.id.et_pass_word_in)).setText("fund1234");
        activity.findViewById(R.id.tv_sure_in).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TranferAccountDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        // The first code is kept so the resent one can be told apart from it.
        String first = session.account.lastSmsCode;

        // Advancing the looper's clock by 61 seconds runs the resend countdown out without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View resend = code.findViewById(R.id.btn_code);
        assertTrue(resend.isEnabled());
        // Counting toasts before the click lets the wait below end on either a new code or an
        // error toast. The toast's text then appears in the failure message.
        int toasts = ShadowToast.shownToastCount();
        resend.performClick();
        idleUntil(() -> !first.equals(session.account.lastSmsCode) || ShadowToast.shownToastCount() > toasts);
        assertNotEquals("no new code texted: " + ShadowToast.getTextOfLatestToast(), first, session.account.lastSmsCode);
        // the code is texted before the reply with its ticket reaches the screen
        TradeSession.awaitEarlierReplies();
        ((EditText) code.findViewById(R.id.et_mobile)).setText(session.account.lastSmsCode);
        code.findViewById(R.id.dialog_confirm).performClick();

        // The wait ends on success or on a new toast. The assertion after it tells which, showing
        // the toast text when the deposit was refused.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TranferSuccessDialog
                || ShadowToast.shownToastCount() > toasts);
        assertTrue("no success: " + ShadowToast.getTextOfLatestToast(),
                ShadowDialog.getLatestDialog() instanceof TranferSuccessDialog);
        // 10000 + 500 = 10500, the same as a deposit with the first code.
        assertEquals(10500, session.account.amount, 0);
    }

    /** Opens the account on its transfer tab, as the banners' and notices' "转入" does. */
    private MyAccountActivity openTheTransferTab() throws Exception {
        // Sets controller as well, so tearDown can end this screen.
        MyAccountActivity.start(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MyAccountActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.in_money) != null
                && activity.findViewById(R.id.in_money).isShown());
        return activity;
    }
}
