/*
 * Closes an open position at market price. A TradeSession logs in with a balance and opens a
 * position, then the positions screen's close button yields the intent that starts
 * MarketPriceSellActivity. The test reads the live bid, sets the session server's price to it,
 * confirms through MarketSellDialog, and waits until the account holds no position and the
 * positions list shows its empty hint.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.dialog.MarketSellDialog;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketPriceSellActivityTest {

    private PositionsScreen positions;
    private ActivityController<MarketPriceSellActivity> controller;

    @After
    public void tearDown() throws Exception {
        // positions is null if the test failed before the positions screen opened. Both
        // controllers are handed to TradeSession.end together with this screen's controller.
        TradeSession.end(controller, positions == null ? null : positions.controller);
    }

    @Test
    public void closesAPositionAtMarketFromThePositionsList() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 2);
        positions = PositionsScreen.open();

        // The close screen is started with the very intent that tapping the first row's
        // close-at-market button produced.
        controller = Robolectric.buildActivity(MarketPriceSellActivity.class,
                positions.tapFirstRow(R.id.tv_close_market)).setup();
        MarketPriceSellActivity activity = controller.get();
        assertEquals("粤贵银", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("2.0千克", ((TextView) activity.findViewById(R.id.tv_weight)).getText().toString());
        // the close price follows the live quote; the stand-in's market is set to what the screen shows
        TextView sell = (TextView) activity.findViewById(R.id.tv_bid_price);
        // Waits for the bid text to change from its first value, so that a live quote is shown
        // before its number is parsed.
        String first = sell.getText().toString();
        idleUntil(() -> !first.equals(sell.getText().toString()));
        double price = Double.parseDouble(sell.getText().toString());
        // The server's price is set to the shown bid, with the second value 8 above it.
        session.server.setPrice(SILVER, price, price + 8);

        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MarketSellDialog);
        assertEquals("2.0千克", ((TextView) dialog.findViewById(R.id.tv_close_weight)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();

        // Both must hold: the screen is finishing and the account's position list is empty.
        idleUntil(() -> activity.isFinishing() && session.account.positions.isEmpty());
        // The first closed entry carries the full weight of 2 (delta 0).
        assertEquals(2, session.account.closed.get(0).weight, 0);
        // The positions screen must notice the close and switch to its empty hint.
        idleUntil(positions::showsEmpty);
    }
}
