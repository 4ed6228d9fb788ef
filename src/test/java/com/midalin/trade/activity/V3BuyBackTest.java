/*
 * Tests buyback from the trade hub with exactly one holding seeded on the gateway before the hub
 * opens: id "5001" on listing 101, direction "2", 3 lots at 4100.00. A quotation service is
 * started so the screens show the current price of 4120.00. The choice screens hand their pick
 * back to the buyback screen, which reads it when it resumes, so the tests pause and resume its
 * controller after a choice finishes. Order outcomes are checked on the gateway's own holdings
 * list and its holdingStops map.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import standin.V3Gateway;

/**
 * Buyback from the trade hub: from the drawer by goods (with reverse delisting) and by stop prices
 * on a chosen holding, and from a row's buyback button.
 */
@RunWith(RobolectricTestRunner.class)
public class V3BuyBackTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    private ServiceController<V3TradeQuotationService> quotes;
    /**
     * This is the gateway account's live list, not a copy, so the asserts see the lots the orders
     * changed.
     */
    private List<V3Gateway.Holding> holdings;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        holdings = gateway.accounts.get(V3Module.ACCOUNT).holdings;
        holdings.clear();
        // Holding's arguments are hold id, listing id, direction, quantity and price; this one is
        // the only holding each test starts from.
        holdings.add(new V3Gateway.Holding("5001", 101, "2", 3, "4100.00"));
        // holdingStops maps a hold id to its stop-loss, take-profit and quantity strings, in that
        // order as the asserts read them.
        gateway.holdingStops.clear();
        hub = V3Module.openHub(gateway).get();
        // The quotation service supplies the prices the order screens check against; tearDown
        // destroys it, with a null check in case setUp failed before this line.
        quotes = V3Orders.loadQuotes();
        // The hub's list fills asynchronously, and a count of 1 means the seeded holding has
        // arrived.
        V3Module.await(() -> hub.listAdapter.getCount() == 1);
    }

    @After
    public void tearDown() {
        if (quotes != null) {
            quotes.destroy();
        }
        V3Module.dismissDialogs();
    }

    private ActivityController<V3BuyBackActivity> openFromDrawer() {
        // The drawer is opened first so that the buyback entry inside it can be clicked.
        hub.findViewById(R.id.menu_btn).performClick();
        hub.findViewById(R.id.buy_back_button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(V3BuyBackActivity.class, intent).setup();
    }

    /** Taps the first row of a choice screen's list. */
    private static void pickFirst(ListView list) {
        // populateItems lays the rows out, so that getChildAt returns a real view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    @Test
    public void byGoodsBuysBackTheListingsHoldingsAndDelistsTheOtherWay() {
        ActivityController<V3BuyBackActivity> controller = openFromDrawer();
        V3BuyBackActivity buyback = controller.get();
        // Tapped with nothing chosen, the form is rejected locally and no order is sent.
        buyback.findViewById(R.id.foot_button).performClick();
        assertEquals("请先选择回购商品！", V3Orders.toast());

        buyback.goods_text.performClick();
        V3ChoiceHoldListingWithGoodsActivity choice = Robolectric.buildActivity(
                V3ChoiceHoldListingWithGoodsActivity.class, V3Module.started(buyback)).setup().get();
        V3Module.await(() -> choice.adapter != null);
        ListView list = (ListView) choice.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        assertEquals("银河贸易", ((TextView) list.getChildAt(0).findViewById(R.id.goods_name_text)).getText().toString());
        assertEquals("白银", ((TextView) list.getChildAt(0).findViewById(R.id.brand_text)).getText().toString());
        pickFirst(list);
        assertTrue(choice.isFinishing());
        // pause().resume() replays the screen's return from the choice screen. The maximum in the
        // reminder, 3, is the chosen holding's lot count.
        controller.pause().resume();
        assertEquals("提示 最大回购数量3", buyback.remind_text.getText().toString());

        // clickTime is set back to 0 before each repeated tap on the foot button; the first tap on
        // a fresh screen needs no reset.
        buyback.clickTime = 0;
        // 5 is more than the 3 lots held, so the request is refused locally, and no order_s
        // reaches the gateway.
        buyback.countEdit.setText("5");
        buyback.findViewById(R.id.foot_button).performClick();
        assertEquals("回购数量不能超过持牌数量3", V3Orders.toast());
        assertFalse(gateway.received.contains("order_s"));

        buyback.clickTime = 0;
        buyback.countEdit.setText("2");
        // Turning on fanshou with 1 adds a reverse delisting of 1 lot. With the confirmation box
        // unchecked, the foot button sends the order without a dialog.
        buyback.fanshou_text.performClick();
        buyback.fanshou_edit.setText("1");
        ((CheckBox) buyback.findViewById(R.id.chkbox_confirm_before_order)).setChecked(false);
        buyback.findViewById(R.id.foot_button).performClick();
        V3Module.await(buyback::isFinishing);
        assertEquals("回购成功", V3Orders.toast());
        // Buying back 2 of the 3 lots leaves the original holding at 1 lot, and the reverse
        // delisting adds a second holding in direction "1" with 1 lot.
        assertEquals(2, holdings.size());
        assertEquals(1, holdings.get(0).qty);
        assertEquals("1", holdings.get(1).direction);
        assertEquals(1, holdings.get(1).qty);
    }

    @Test
    public void byStopPricesSetsThemOnTheChosenHolding() {
        ActivityController<V3BuyBackActivity> controller = openFromDrawer();
        V3BuyBackActivity buyback = controller.get();
        buyback.refer_price_delist_text.performClick();
        // In stop-price mode the holding picker opens V3ChoiceHoldListingWithHoldActivity with a
        // type extra of 3. The pick lands in the static V3BuyBackActivity.eh_id.
        buyback.findViewById(R.id.hold_listing_id_text).performClick();
        Intent intent = V3Module.started(buyback);
        assertEquals(3, intent.getIntExtra("type", 0));
        V3ChoiceHoldListingWithHoldActivity choice = Robolectric.buildActivity(
                V3ChoiceHoldListingWithHoldActivity.class, intent).setup().get();
        pickFirst((ListView) choice.findViewById(R.id.list_view));
        assertEquals("5001", V3BuyBackActivity.eh_id);
        controller.pause().resume();
        // "--" is the placeholder until the quotes fill in the current price.
        V3Module.await(() -> !"--".equals(buyback.price_second_text.getText().toString()));

        // 5001 was sold (direction 2): its stop loss lies above the current price.
        buyback.stop_loss_text.performClick();
        buyback.countEdit.setText("1");
        // For a sold holding the stop loss must lie above the current 4120.00, so 4000 is refused
        // with that price in the message.
        buyback.stop_loss_edit.setText("4000");
        buyback.findViewById(R.id.foot_button).performClick();
        assertEquals("止损价须高于当前价4120.00", V3Orders.toast());

        buyback.clickTime = 0;
        buyback.stop_loss_edit.setText("4200");
        buyback.findViewById(R.id.foot_button).performClick();
        // The confirmation box is left at its default here, so the order goes out only from the
        // dialog's confirm button. The result is stop loss "4200", no take-profit and quantity
        // "1".
        buyback.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(buyback::isFinishing);
        String[] stops = gateway.holdingStops.get("5001");
        assertEquals("4200", stops[0]);
        assertEquals("", stops[1]);
        assertEquals("1", stops[2]);
    }

    @Test
    public void aRowsBuybackClosesThatHolding() {
        ListView list = (ListView) hub.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        row.findViewById(R.id.item_layout).performClick();
        row.findViewById(R.id.buy_back_button).performClick();
        V3BuyBackHoldActivity screen = Robolectric.buildActivity(V3BuyBackHoldActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The range comes from the row's holding: from 1 up to its 3 lots.
        V3Module.await(() -> !"--".equals(screen.price_second_text.getText().toString()));
        assertEquals("1~3", screen.range_text.getText().toString());

        screen.countEdit.setText("4");
        screen.findViewById(R.id.foot_button).performClick();
        assertEquals("回购数量不能超过持牌数量3", V3Orders.toast());

        screen.clickTime = 0;
        // max_btn fills in all 3 lots, and buying all of them back empties the holdings list.
        screen.findViewById(R.id.max_btn).performClick();
        assertEquals("3", screen.countEdit.getText().toString());
        screen.findViewById(R.id.foot_button).performClick();
        screen.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(screen::isFinishing);
        assertTrue(holdings.isEmpty());
        assertTrue(gateway.received.contains("order_s"));
    }

    @Test
    public void aHoldingsDetailSetsItsStopPricesAtAReferencePrice() {
        ListView list = (ListView) hub.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        row.findViewById(R.id.item_layout).performClick();
        row.findViewById(R.id.deatil_button).performClick();
        V3HoldingDetailMoreActivity detail = Robolectric.buildActivity(V3HoldingDetailMoreActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // opr_btn on the holding's detail screen opens V3ReferPriceBuybackActivity for that
        // holding, with h_id "5001".
        detail.findViewById(R.id.opr_btn).performClick();
        V3ReferPriceBuybackActivity screen = Robolectric.buildActivity(V3ReferPriceBuybackActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("5001", screen.h_id);
        assertEquals("4120.00", screen.price_second_text.getText().toString());

        // 5001 was sold (direction 2): its take-profit lies below the current price.
        screen.stop_profit_text.performClick();
        screen.countEdit.setText("2");
        // For a sold holding the take-profit must lie below 4120.00, so 4200 is refused. Then 4000
        // is accepted and stored with no stop loss and quantity "2".
        screen.stop_profit_edit.setText("4200");
        screen.findViewById(R.id.foot_button).performClick();
        assertEquals("止盈价须低于当前价4120.00", V3Orders.toast());

        screen.clickTime = 0;
        screen.stop_profit_edit.setText("4000");
        screen.findViewById(R.id.foot_button).performClick();
        screen.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(screen::isFinishing);
        String[] stops = gateway.holdingStops.get("5001");
        assertEquals("", stops[0]);
        assertEquals("4000", stops[1]);
        assertEquals("2", stops[2]);
    }
}
