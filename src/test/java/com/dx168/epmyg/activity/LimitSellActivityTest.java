/*
 * Checks that stops set on the limit-sell screen reach the trade server and later close the
 * position. After login, one position is opened and the positions screen is shown. Tapping
 * close-limit on its first row gives the intent that starts LimitSellActivity. The server market
 * is aligned with the sell price the screen shows. A stop-loss 50 below and a take-profit 50 above
 * are submitted and checked on the server and in the positions row. The price then drops through
 * the stop-loss, and the position must close at the stop-loss price with the app's order list
 * empty.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class LimitSellActivityTest {

    private PositionsScreen positions;
    private ActivityController<LimitSellActivity> controller;

    @After
    public void tearDown() throws Exception {
        // positions is still null when the test fails before the positions screen opens, so only
        // its controller is passed when it exists.
        TradeSession.end(controller, positions == null ? null : positions.controller);
    }

    @Test
    public void setsStopsOnAPositionThatCloseItWhenThePriceCrossesThem() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 1);
        positions = PositionsScreen.open();
        // A position without a stop-loss shows "----" in that column.
        assertEquals("----", positions.rowText(R.id.tv_stop_loss));

        controller = Robolectric.buildActivity(LimitSellActivity.class,
                positions.tapFirstRow(R.id.tv_close_limit)).setup();
        LimitSellActivity activity = controller.get();
        // a long closes at the sell price; the stand-in's market is set to what the screen shows
        TextView sell = (TextView) activity.findViewById(R.id.tv_bid_price);
        idleUntil(() -> sell.getText().length() > 0);
        // For example, a shown price of 4000 makes the server's prices 4000 and 4008.
        double market = Double.parseDouble(sell.getText().toString());
        session.server.setPrice(SILVER, market, market + 8);

        // Tapping each label turns its price field on, so both stops are sent.
        activity.findViewById(R.id.tv_stop_loss).performClick();
        activity.findViewById(R.id.tv_take_profit).performClick();
        // With a market of 4000 these are 3950 and 4050; type() drops any fraction.
        type(activity, R.id.stop_loss_view, market - 50);
        type(activity, R.id.take_profit_view, market + 50);
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        idleUntil(activity::isFinishing);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        assertEquals(market - 50, session.account.orders.get(position.slOrderId).price, 0);
        assertEquals(market + 50, session.account.orders.get(position.tpOrderId).price, 0);
        // The positions row updates only after the server's push arrives, so the test waits for
        // it.
        idleUntil(() -> !"----".equals(positions.rowText(R.id.tv_stop_loss)));
        assertEquals(market - 50, Double.parseDouble(positions.rowText(R.id.tv_stop_loss)), 0);

        // the price falls through the stop-loss: the stand-in closes the position there and pushes
        // the positions left, which the app's trade data takes in
        session.server.setPrice(SILVER, market - 60, market - 52);
        // Waits for both sides: the server has no positions left and the app's DataManager holds
        // an empty, non-null order list.
        idleUntil(() -> session.account.positions.isEmpty() && DataManager.getInstance().getOrderList() != null
                && DataManager.getInstance().getOrderList().isEmpty());
        // The close happens at the stop price, not at the lower market price.
        assertEquals(market - 50, session.account.closed.get(0).closePrice, 0);
    }

    /** Types a price into one of the screen's price fields. */
    private static void type(LimitSellActivity activity, int fieldId, double price) {
        ((EditText) activity.findViewById(fieldId).findViewById(R.id.tv_content)).setText(String.valueOf((int) price));
        // Running the looper lets the screen handle the new text before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
