/*
 * Runs a full WPB coupon trade from the main screen: a phone login, a WPB login through a web page
 * inside a dialog, a long buy with the coupons, profit updates from pushed silver prices, and
 * closing the order. The WpbServer is given the user and the tickets before the app starts. The
 * AppStart rule opens the app and cleans up after the test, and the @After method resets the
 * server's silver price. Progress is followed through StateManager's flag bits and the visibility
 * of the trade buttons and the order panel.
 */
package com.dx168.epmyg.helper;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.AppStart;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.view.dialog.WPBExpDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WpbSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class WPBHelperTest {

    /** The app started here: its screens closed, then the user logged out, after the test. */
    @Rule
    public final AppStart app = new AppStart();

    private static final String MOBILE = "13912345800";

    /** The stand-in's silver price as the other tests expect it. */
    @After
    public void putThePriceBack() throws Exception {
        WpbServer.start().setSilverPrice(WpbSession.SILVER_PRICE);
    }

    /**
     * After a visitor's start and a phone login, on the main screen a WPB user logs in from the
     * coupon button, buys long with the coupons (the order panel replaces the trade buttons) and
     * closes the order (the buttons come back).
     */
    @Test
    public void buysWithTheCouponsAndClosesTheOrder() throws Exception {
        WpbServer server = WpbServer.start();
        server.addUser(MOBILE, WpbSession.PASSWORD);
        server.grantTickets(MOBILE, 1, 2);
        WpbSession.forgetEarlierStarts();
        // app.first() starts the app as a visitor and returns the main screen, on which the phone
        // login then signs the user in.
        MainActivity main = app.first();
        LoginScreen.phoneLogin(MOBILE, LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        View coupon = main.findViewById(R.id.ib_exp);
        View tradeButtons = main.findViewById(R.id.ll_trade_btn_group);
        View orderPanel = main.findViewById(R.id.v_coupon_btn_group);

        // Not logged in to WPB yet: once the app has connected as the user, whom the server knows
        // (0x10000, which the click reads), the button asks for the password on the login page.
        idleUntil(() -> server.connected(MOBILE) && coupon.getVisibility() == View.VISIBLE
                && (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0);
        coupon.performClick();
        // The click shows a dialog holding a WebView. The URL it loads is read once it is known.
        Dialog password = ShadowDialog.getLatestDialog();
        WebView page = (WebView) password.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded URL and the password go to WpbSession.submit, which takes the place of typing
        // into the page.
        WpbSession.submit(shadowOf(page).getLastLoadedUrl(), WpbSession.PASSWORD);

        // Logged in (0x1000) with the coupons listed (0x8000), a buy offered on the trade-plan
        // panel opens the coupon dialog; buying long spends both coupons.
        idleUntil(() -> (StateManager.getInstance().getFlags() & (StateManager.FLAG_WPB_LOGINED | StateManager.FLAG_WPB_COUPON_LOADED)) == (StateManager.FLAG_WPB_LOGINED | StateManager.FLAG_WPB_COUPON_LOADED) && !password.isShowing());
        // The test emits the event itself instead of tapping the trade-plan panel. Idling then
        // runs whatever the event posted to the main thread.
        EventEmitter.getDefault().emit(YGEvent.SHOW_WPB_EXP_DIALOG, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exp = AppStart.shown(WPBExpDialog.class);
        // Buying long must show the order panel, set the trade buttons to INVISIBLE, and leave
        // exactly one order on the server.
        exp.findViewById(R.id.btn_buy_long).performClick();
        idleUntil(() -> orderPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tradeButtons.getVisibility());
        assertEquals(1, server.user(MOBILE).orders.size());
        assertEquals("2.0千克", ((TextView) orderPanel.findViewById(R.id.tv_weight)).getText().toString());

        // The panel's profit follows each silver price the server pushes (a ticket's order never
        // shows a loss): 0.1 above the buying price, then twice as far.
        TextView profit = (TextView) orderPanel.findViewById(R.id.tv_profit);
        server.setSilverPrice("3.600");
        // Before the first price arrives the profit text can be "-.--". It is mapped to 0 so that
        // parsing does not throw while the test waits.
        idleUntil(() -> Double.parseDouble(profit.getText().toString().replace("-.--", "0")) > 0);
        double first = Double.parseDouble(profit.getText().toString());
        server.setSilverPrice("3.700");
        // With the buying price 0.1 below 3.600, that is 3.500, moving to 3.700 doubles the
        // distance and so doubles the profit. The comparison is exact, so the shown text must
        // parse to exactly twice the first value.
        idleUntil(() -> Double.parseDouble(profit.getText().toString()) == 2 * first);

        // Closing the order brings the trade buttons back.
        orderPanel.findViewById(R.id.btn_close_order).performClick();
        // Closing asks for confirmation in a dialog, and its confirm button carries out the close.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> tradeButtons.getVisibility() == View.VISIBLE);
        // After the close the panel is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, orderPanel.getVisibility());
    }
}
