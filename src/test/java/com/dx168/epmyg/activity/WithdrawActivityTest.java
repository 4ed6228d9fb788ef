/*
 * Walks one withdrawal of a WPB user's whole balance through WithdrawActivity. WpbServer holds the
 * user and its balance, and WpbSession logs that phone in both as app user and as WPB user. The
 * screen is then built from its own intent and filled in step by step. The bank is chosen on
 * BankSelectActivity and handed back as an activity result. The province and city come from
 * dialogs, the card fields are typed, and the texted code is read from the server's user. Order
 * matters: the balance must appear before input begins, and the code button's countdown is run out
 * by advancing the main looper's clock. After submit, the screen's balance text and the server's
 * recorded withdrawal are both checked.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.wpbsocket.WpbSession;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private static final String MOBILE = "13912345900";

    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even when
     * an assertion fails midway.
     */
    private ActivityController<WithdrawActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after every test, including when the controller was never built.
        WpbSession.logOutAppUser();
    }

    @Test
    public void cashesTheWholeBalanceToTheCardWithTheCodeTexted() throws Exception {
        WpbServer server = WpbServer.start();
        WpbServer.User user = server.addUser(MOBILE, WpbSession.PASSWORD);
        // The amount the screen must show as "15.00元" and that the withdrawal must later record in
        // full.
        user.balance = new BigDecimal("15.00");
        // logged in by phone as the WPB user (the screen fills in the phone the code goes to), then
        // to WPB on the password dialog's page
        WpbSession.appUser(MOBILE);
        // The password dialog needs an activity to show on, so a bare Activity is built just to
        // host it.
        WpbSession.logInThroughTheDialog(Robolectric.buildActivity(Activity.class).setup().get(), MOBILE);

        // nothing in the app opens it: started from its manifest entry
        controller = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)).setup();
        WithdrawActivity activity = controller.get();
        // The balance text appearing shows the screen has read the WPB account before any field is
        // touched.
        idleUntil(() -> "15.00元".equals(text(activity, R.id.tv_account_balance)));

        // the bank, picked on BankSelectActivity (a section title picks nothing)
        click(activity, R.id.rl_bank);
        // The bank row starts BankSelectActivity for a result, and the request is kept so the
        // result can be routed back to this screen.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        BankSelectActivity banks = Robolectric.buildActivity(BankSelectActivity.class, pick.intent).setup().get();
        ListView list = (ListView) banks.findViewById(R.id.lv);
        // Position 0 is a section title, so clicking it must leave the picker open; position 1
        // picks a bank and finishes it.
        list.performItemClick(null, 0, 0);
        assertFalse(banks.isFinishing());
        list.performItemClick(null, 1, 1);
        assertTrue(banks.isFinishing());
        // The two activities are built separately, so the picker's result code and intent are
        // handed to WithdrawActivity by hand.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(activity, R.id.tv_bank_name));

        click(activity, R.id.rl_province);
        // Picks the first province in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(activity, R.id.rl_city);
        // The city dialog's view is an EditText, so the city is typed and confirmed with the
        // positive button rather than picked from a list.
        AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(city).getView()).setText("广州");
        city.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.et_card_no)).setText("6222020200001234");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_branch)).setText("天河支行");
        // The mobile field is filled in by the screen from the logged-in phone, not by the test.
        assertEquals(MOBILE, text(activity, R.id.et_mobile));

        // the code button waits out its countdown, then may ask again
        click(activity, R.id.btn_code);
        // The server keeps the last code it sent on the user, and the test types that same code
        // in.
        idleUntil(() -> user.lastCode != null);
        // The button is disabled while its countdown runs.
        assertFalse(activity.findViewById(R.id.btn_code).isEnabled());
        ((EditText) activity.findViewById(R.id.et_code)).setText(user.lastCode);
        // Advancing the main looper's clock by two minutes lets the countdown finish, so the
        // button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(activity.findViewById(R.id.btn_code).isEnabled());

        click(activity, R.id.btn_submit);
        // A balance of 15.00 less a withdrawal of 15.00 leaves "0.00元", read once the screen
        // refreshes.
        idleUntil(() -> "0.00元".equals(text(activity, R.id.tv_account_balance)));
        assertEquals(0, user.balance.signum());
        assertEquals(new BigDecimal("15.00"), user.withdrawals.get(0).amount);
        assertEquals("中国工商银行", user.withdrawals.get(0).bank);
        assertEquals("6222020200001234", user.withdrawals.get(0).cardNo);
        // After a successful withdrawal the submit button stays disabled.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Clicks, then runs the main looper (butterknife's debouncer lets the next click through). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
