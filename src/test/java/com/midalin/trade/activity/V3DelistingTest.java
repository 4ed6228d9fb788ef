/*
 * Tests delisting from the trade hub's row action bar, with the same single holding seeded as in
 * the buyback tests (listing 101, direction "2", 3 lots) and no pending limit orders. A
 * market-price delisting is checked through the holdings list it grows. A reference-price
 * delisting is checked through the limit order that the gateway records per account, together with
 * its stop prices. The quotation service runs for the whole test so the screens can show the
 * current price, and tearDown stops it and closes any open dialog.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.V3Gateway;

/**
 * Delisting from the trade hub's row actions: at the market price (order_s) and at a named price
 * with stop prices (order_x).
 */
@RunWith(RobolectricTestRunner.class)
public class V3DelistingTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        V3Gateway.Account account = gateway.accounts.get(V3Module.ACCOUNT);
        account.holdings.clear();
        account.holdings.add(new V3Gateway.Holding("5001", 101, "2", 3, "4100.00"));
        // limitOrders maps an account to its pending reference-price orders; it is emptied so
        // index 0 later is this test's order.
        gateway.limitOrders.clear();
        hub = V3Module.openHub(gateway).get();
        quotes = V3Orders.loadQuotes();
        V3Module.await(() -> hub.listAdapter.getCount() == 1);
    }

    @After
    public void tearDown() {
        if (quotes != null) {
            quotes.destroy();
        }
        V3Module.dismissDialogs();
    }

    /** Opens the first row's action bar and taps one of its buttons; returns the screen's intent. */
    private Intent rowAction(int button) {
        ListView list = (ListView) hub.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // Clicking item_layout first opens the row's action bar, which is where the buttons passed
        // in as button sit.
        row.findViewById(R.id.item_layout).performClick();
        row.findViewById(button).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void marketPriceDelistingTakesTheListingAtItsPrice() {
        V3MarketPriceDelistingActivity screen = Robolectric.buildActivity(V3MarketPriceDelistingActivity.class,
                rowAction(R.id.market_price_buy_button)).setup().get();
        // The screen starts with "--" and shows the price once the quotes are in; for listing 101
        // that is 4120.00.
        V3Module.await(() -> !"--".equals(screen.goodsPriceText.getText().toString()));
        assertEquals("4120.00", screen.goodsPriceText.getText().toString());

        // The count is checked in three steps, each a local refusal: empty, then 0 (not a positive
        // integer), then 500 (above the maximum that can be delisted). The assert after them
        // confirms no order_s went out.
        screen.findViewById(R.id.foot_button).performClick();
        assertEquals("请输入摘牌数量", V3Orders.toast());
        screen.clickTime = 0;
        screen.countEdit.setText("0");
        screen.findViewById(R.id.foot_button).performClick();
        assertEquals("摘牌数量必须为正整数", V3Orders.toast());
        screen.clickTime = 0;
        screen.countEdit.setText("500");
        screen.findViewById(R.id.foot_button).performClick();
        assertTrue(V3Orders.toast().startsWith("摘牌数量不能超过最大可摘数量"));
        assertFalse(gateway.received.contains("order_s"));

        // With the confirmation on, the order goes out from the dialog's confirm button.
        screen.clickTime = 0;
        screen.countEdit.setText("2");
        // The confirmation is on by default, so the first tap with a valid count only shows
        // mDialog.
        screen.findViewById(R.id.foot_button).performClick();
        assertTrue(screen.mDialog.isShowing());
        screen.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(screen::isFinishing);
        assertEquals("摘牌成功", V3Orders.toast());
        // The delisting adds a new holding of 2 lots after the seeded one, which gives two
        // holdings.
        assertEquals(2, gateway.accounts.get(V3Module.ACCOUNT).holdings.size());
        assertEquals(2, gateway.accounts.get(V3Module.ACCOUNT).holdings.get(1).qty);
    }

    @Test
    public void referPriceDelistingSendsALimitOrderWithItsStopPrices() {
        V3ReferPriceDelistingActivity screen = Robolectric.buildActivity(V3ReferPriceDelistingActivity.class,
                rowAction(R.id.refer_price_buy_button)).setup().get();
        // listing_id is taken from the row's holding: 101.
        assertEquals("101", screen.listing_id);
        // With no price entered, the stop-loss toggle is refused and its edit field stays hidden.
        screen.findViewById(R.id.stop_loss_text).performClick();
        assertEquals("价格不能为空", V3Orders.toast());
        assertEquals(View.GONE, screen.stop_loss_edit.getVisibility());

        // Listing 101 sells (direction 2): the loss lies above the price and the profit below it.
        screen.now_price_text.setText("4100");
        screen.findViewById(R.id.stop_loss_text).performClick();
        assertEquals("> 4100", screen.stop_loss_range_text.getText().toString());
        screen.countEdit.setText("3");
        screen.stop_loss_edit.setText("4000");
        ((android.widget.CheckBox) screen.findViewById(R.id.chkbox_confirm_before_order)).setChecked(false);
        screen.findViewById(R.id.foot_button).performClick();
        assertEquals("止损价超出范围> 4100", V3Orders.toast());

        screen.clickTime = 0;
        screen.stop_loss_edit.setText("4200");
        screen.findViewById(R.id.foot_button).performClick();
        V3Module.await(screen::isFinishing);
        // The recorded order keeps the price, quantity and stops as entered; an empty stopProfit
        // means no take-profit was set.
        V3Gateway.LimitOrder order = gateway.limitOrders.get(V3Module.ACCOUNT).get(0);
        assertEquals("4100", order.price);
        assertEquals(3, order.qty);
        assertEquals("4200", order.stopLoss);
        assertEquals("", order.stopProfit);
    }
}
