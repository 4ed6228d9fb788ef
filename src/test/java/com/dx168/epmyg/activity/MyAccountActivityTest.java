/*
 * Checks MyAccountActivity's detail tab for an account holding a pending limit order. A
 * TradeSession logs in with 10000 and places the order, then the screen is opened with the extra
 * the drawer passes. The test waits until the detail views exist and the net value has left its
 * placeholder. It then checks the frozen money, margin, net value and tradable funds.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.fragment.AccountDetailFragment;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    private ActivityController<MyAccountActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Hands this screen's controller to TradeSession.end when the test finishes.
        TradeSession.end(controller);
    }

    @Test
    public void showsTheAccountsFundsWithWhatAPendingOrderHolds() throws Exception {
        // the trade login, whose event makes TradeService load the account
        TradeSession session = TradeSession.appLogin(10000);
        // The pending limit order is what freezes funds without creating a position.
        session.placeLimitOrder();

        // opened from the drawer's account row, which passes whether positions are held
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class);
        intent.putExtra("hasHoldPositionInfo", false);
        // The screen is built after the login and the order, so its first load already sees both.
        controller = Robolectric.buildActivity(MyAccountActivity.class, intent).setup();
        MyAccountActivity activity = controller.get();
        // the account's detail tab, once the account info (YG 10001) answered, and the funds
        // TradeService keeps from the account info the deal pushed
        idleUntil(() -> activity.findViewById(R.id.tv_freeze_money) != null
                && !"-.--".equals(text(activity, R.id.tv_net_value)));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof AccountDetailFragment);
        // the limit order's margin and fee are frozen; no position holds a margin
        assertEquals("315.12", text(activity, R.id.tv_freeze_money));
        assertEquals("0.00", text(activity, R.id.tv_guarantee_money));
        // net value is the balance (no floating profit); tradable funds leave out what is frozen
        assertEquals("10,000.00", text(activity, R.id.tv_net_value));
        assertEquals("9,684.88", text(activity, R.id.tv_trade_money));
    }

    private static String text(MyAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
