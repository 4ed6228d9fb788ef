/*
 * Checks that the limit-price sell screen corrects a stop-loss typed on the wrong side of the
 * price and sends the corrected value. The test logs in, opens a market position and fetches the
 * position and the order config through YGFacade. It starts the activity with both in a bundle. A
 * stop-loss 20 above the sell price must come back at or below the bound shown in the describe
 * text. After the market moves, the value shown after the next quote is submitted and confirmed.
 * The server account must then hold a stop-loss order at that price and no take-profit. fetch and
 * Got turn asynchronous replies into return values.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.TradeSession;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class LimitPriceSellActivityTest {

    private ActivityController<LimitPriceSellActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Requests are made with this test as subscriber; unsubscribing drops its handlers so that
        // late replies do not reach them.
        YGFacade.getInstance().unsubscribe(this);
        TradeSession.end(controller);
    }

    @Test
    public void setsAStopLossPulledBackFromTheWrongSideOfThePrice() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 1);
        // nothing in the app opens this screen: it is started as a host would, with the position
        HoldPositionBean position = fetch(TradeCmd.POSITIONORDER, new Got<BodyListBean<HoldPositionBean>>() {}).getBody().get(0);
        // The screen reads the order config from the position, so it is attached before the
        // position goes into the bundle.
        position.orderConfigBean = fetch(TradeCmd.ORDERALLCONFIG, new Got<OrderConfigBean>() {});
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", position);
        controller = Robolectric.buildActivity(LimitPriceSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LimitPriceSellActivity.class).putExtra("bundle", bundle)).setup();
        LimitPriceSellActivity activity = controller.get();
        TextView sell = (TextView) activity.findViewById(R.id.tv_bid_price);
        // Waits until a real price has replaced the empty text and the "——" placeholder, because
        // the typed value is derived from it.
        idleUntil(() -> sell.getText().length() > 0 && !"——".equals(sell.getText().toString()));

        // a stop-loss above the market for a long is pulled back to the bound when typing ends
        activity.findViewById(R.id.tv_stop_loss).performClick();
        EditText stopLoss = (EditText) activity.findViewById(R.id.stop_loss_view).findViewById(R.id.tv_content);
        // For example, a sell price of 4000 gives 4020; the int cast below drops any fraction.
        double typed = Double.parseDouble(sell.getText().toString()) + 20;
        stopLoss.requestFocus();
        stopLoss.setText(String.valueOf((int) typed));
        // The IME done action ends typing, and that is when the screen applies the correction.
        stopLoss.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        double set = Double.parseDouble(stopLoss.getText().toString());
        String range = ((TextView) activity.findViewById(R.id.tv_stop_loss_describe)).getText().toString();
        // The bound is read after '≤' in the describe text. For example, "…≤3980" gives 3980, so
        // the set value must be below 4020 and at most 3980.
        assertTrue(set < typed && set <= Double.parseDouble(range.substring(range.indexOf('≤') + 1)));

        // the stand-in's market is set so that this stop-loss is the nearest it takes; the screen's
        // quotes move on their own and a fall pulls the stop-loss down to the new bound, so it is
        // sent right after a quote came in, as the screen shows it then
        String before = sell.getText().toString();
        session.server.setPrice(SILVER, set + 3, set + 11);
        // The text captured above lets the wait detect the next quote rather than the current one.
        idleUntil(() -> !before.equals(sell.getText().toString()));
        // Read again because a fall may have pulled the stop-loss down to a new bound.
        set = Double.parseDouble(stopLoss.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "----" in the confirm dialog shows that no take-profit is set.
        assertEquals("----", ((TextView) confirm.findViewById(R.id.tv_stopWin)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // The screen finishes once the order is accepted.
        idleUntil(activity::isFinishing);
        TradeServer.Position held = session.account.positions.get(position.HPID);
        assertEquals(set, session.account.orders.get(held.slOrderId).price, 0);
        // An empty take-profit order id means none was placed.
        assertEquals("", held.tpOrderId);
    }

    /** A trade request's reply body, as the app's screens fetch it. */
    private <T> T fetch(TradeCmd command, Got<T> got) throws InterruptedException {
        // Sent with no parameters; the reply lands in got.data through onSuccess.
        YGFacade.getInstance().request(this, command, null, got);
        // The test polls until a reply body arrives.
        idleUntil(() -> got.data != null);
        return got.data;
    }

    /** Keeps the body of a successful reply. */
    private abstract static class Got<T> extends YGResponseHandler<T> {
        /**
         * Volatile so that the write in onSuccess is seen by the polling loop in fetch.
         */
        volatile T data;

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, T data) {
            this.data = data;
        }

        @Override
        public void onFailure(TradeCmd command, Throwable error) {
            // A failed request is raised as an AssertionError that carries the cause.
            throw new AssertionError(error);
        }
    }
}
