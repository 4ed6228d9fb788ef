package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.fragment.AccountDetailFragment;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.TradeSession;
import com.dx168.ygsocket.YGFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /** The login bit and the trade login bit, as a finished trade login leaves them. */
    private static final int TRADE_LOGGED_IN = 2 | 8;

    private ActivityController<MyAccountActivity> controller;
    private int flagsAdded;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        YGStateManager.getInstance().removeFlag(flagsAdded);
        YGFacade.getInstance().cancelLogin();
    }

    @Test
    public void showsTheAccountsFundsWithWhatAPendingOrderHolds() throws Exception {
        // logged in as LoginActivity finishes a trade login: the app's parts started, the socket
        // login, the login flags and the trade login event that makes TradeService load the account
        TradeServer.start();
        YGApp.getInstance().init();
        TradeSession session = TradeSession.login(10000);
        flagsAdded = TRADE_LOGGED_IN & ~YGStateManager.getInstance().getFlags();
        YGStateManager.getInstance().addFlag(TRADE_LOGGED_IN);
        EventEmitter.getDefault().emit(YGEvent.TRADE_LOGIN);
        session.placeLimitOrder();

        // opened from the drawer's account row, which passes whether positions are held
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class);
        intent.putExtra("hasHoldPositionInfo", false);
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
