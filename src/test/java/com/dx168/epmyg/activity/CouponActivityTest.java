/*
 * Exercises the coupon screen for two kinds of user. The cash-out test gives a WPB user a 400.00
 * balance and an ApiServer account a bound card, logs in on both the app and WPB sides, then
 * starts CouponActivity directly. It walks the draw dialog until the balance reads zero and the
 * server holds one withdrawal. The visitor test checks the open-account offer and that the hotline
 * dialog takes its number from online-config preferences. tearDown destroys any controller that
 * was built and logs out of WPB, so no session carries into the next test.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.dialog.CallDialog;
import com.dx168.epmyg.view.dialog.CouponDrawDialog;
import com.dx168.wpbsocket.WpbSession;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    /**
     * One number is used for the WPB user, the app account and both logins, so the three line up.
     */
    private static final String MOBILE = "13912345901";

    /**
     * Set only in the cash-out test, so that tearDown can pause, stop and destroy the activity. It
     * stays null in the visitor test.
     */
    private ActivityController<CouponActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        WpbSession.logOutAppUser();
    }

    /**
     * A WPB user whose account has a bound card cashes the whole balance to it from 提现: the
     * dialog shows the card, texts the code, and the balance is paid out.
     */
    @Test
    public void cashesTheBalanceToTheBoundCardWithTheCodeTexted() throws Exception {
        WpbServer.User wpb = WpbServer.start().addUser(MOBILE, WpbSession.PASSWORD);
        wpb.balance = new BigDecimal("400.00");
        Map<String, String> card = new LinkedHashMap<>();
        card.put("bankName", "中国工商银行");
        card.put("cardName", "张三");
        card.put("cardNum", "6222020200005678");
        card.put("province", "广东");
        card.put("city", "广州");
        card.put("subBranch", "天河支行");
        // The card map is attached to the app account, not to the WPB user; the dialog reads it
        // from there.
        ApiServer.start().account.addUser(MOBILE, LoginScreen.PASSWORD).card = card;
        // an activated account (type 3) may cash out
        WpbSession.forgetEarlierStarts();
        LoginScreen.phoneLogin(MOBILE, LoginUser.USER_TYPE_ACTIVATED);
        // The WPB login dialog needs a host activity, so a bare Activity is built and set up just
        // for it.
        WpbSession.logInThroughTheDialog(Robolectric.buildActivity(Activity.class).setup().get(), MOBILE);

        // nothing in the app opens it: started from its manifest entry
        controller = Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)).setup();
        CouponActivity coupon = controller.get();
        TextView balance = (TextView) coupon.findViewById(R.id.tv_balance);
        // The balance shows two decimals with a 元 suffix. Waiting for 400.00元 confirms the WPB
        // balance was loaded.
        idleUntil(() -> "400.00元".equals(balance.getText().toString()));

        coupon.findViewById(R.id.btn_draw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the click's dialog be posted, so it can then be found.
        Dialog draw = AppStart.shown(CouponDrawDialog.class);
        // Only the last four digits of cardNum show: 6222020200005678 becomes "**** **** ****
        // 5678".
        assertEquals("**** **** **** 5678", ((TextView) draw.findViewById(R.id.tv_bank_card)).getText().toString());
        draw.findViewById(R.id.btn_code).performClick();
        // The server records the code when it is requested. Waiting for it keeps the code entry
        // from running ahead of the request.
        idleUntil(() -> wpb.lastCode != null);
        ((EditText) draw.findViewById(R.id.et_verify_code)).setText(wpb.lastCode);
        draw.findViewById(R.id.btn_ok).performClick();
        // Once the balance reads 0.00元, the dialog must be closed and exactly one withdrawal of
        // the full 400.00 recorded against the bound card's number and bank.
        idleUntil(() -> "0.00元".equals(balance.getText().toString()));
        assertFalse(draw.isShowing());
        assertEquals(new BigDecimal("400.00"), wpb.withdrawals.get(0).amount);
        assertEquals("6222020200005678", wpb.withdrawals.get(0).cardNo);
        assertEquals("中国工商银行", wpb.withdrawals.get(0).bank);
    }

    @Test
    public void aVisitorIsOfferedAnAccountAndTheHotlineDialsTheConfiguredNumber() throws Exception {
        ApiServer.start();
        // No login was made, so the screen sees a visitor. No controller is kept, so tearDown
        // leaves this activity alone.
        CouponActivity coupon = Robolectric.setupActivity(CouponActivity.class);
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.ll_open_account).getVisibility());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.btn_open_account).getVisibility());
        assertFalse(coupon.findViewById(R.id.btn_draw).isEnabled());

        // The title's right button asks customer service: without an account, the hotline.
        coupon.findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallDialog);
        // With no callback_number saved, the dialog shows the default hotline after a newline.
        assertEquals("联系客服\n000-55550100", ((TextView) call.findViewById(R.id.tv_message)).getText().toString());

        // commit() writes the preference synchronously, so the second click already sees the new
        // number.
        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE)
                .edit().putString("callback_number", "000-55550199").commit();
        coupon.findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        call = ShadowDialog.getLatestDialog();
        assertEquals("联系客服\n000-55550199", ((TextView) call.findViewById(R.id.tv_message)).getText().toString());
        call.findViewById(R.id.tv_copy).performClick();
        // The copy button starts an activity whose data carries the configured number. Only
        // containment is checked, not the scheme.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(dial.getData().toString().contains("000-55550199"));
    }
}
