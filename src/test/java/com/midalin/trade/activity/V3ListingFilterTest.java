/*
 * Walks the delisting flow from the trade hub's drawer under Robolectric, one screen at a time.
 * Each screen is built from the intent its predecessor started, so the filter, result and
 * delisting activities must be created in that order. setUp gives every test a fresh gateway with
 * no holdings or limit orders, opens the hub and starts the quote service. tearDown destroys that
 * service. The first test ends by reading the limit order the gateway received, and the second
 * checks that listing 101 is still tradable and its quote still cached after a search for 102.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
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
 * Delisting from the trade hub's drawer: the listing filter, its result (listing_query) and the
 * combined delisting screen a result opens.
 */
@RunWith(RobolectricTestRunner.class)
public class V3ListingFilterTest {

    /**
     * A fresh gateway from V3Module.reset in every setUp, so what one test changes never reaches
     * the next.
     */
    private V3Gateway gateway;
    private V3TradeActivity hub;
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        // Emptying holdings and limit orders leaves the delisting's order as the only one, which
        // the first test then reads at index 0.
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.limitOrders.clear();
        hub = V3Module.openHub(gateway).get();
        // The controller is kept only so tearDown can destroy the quote service it started.
        quotes = V3Orders.loadQuotes();
    }

    @After
    public void tearDown() {
        // Null when setUp failed before loading quotes; without the check tearDown would throw and
        // hide that failure.
        if (quotes != null) {
            quotes.destroy();
        }
        V3Module.dismissDialogs();
    }

    @Test
    public void theFilterFindsAListingWhoseDelistingTakesANamedPrice() {
        // The delist button sits in the drawer, so the menu button has to be pressed first.
        hub.findViewById(R.id.menu_btn).performClick();
        hub.findViewById(R.id.delist_button).performClick();
        V3ListingFilterActivity filter = Robolectric.buildActivity(V3ListingFilterActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // Choosing the sell direction is what puts D=2 in the search intent.
        filter.direction_sell_text.performClick();
        filter.findViewById(R.id.btn_filt_listing).performClick();
        Intent search = shadowOf(filter).getNextStartedActivity();
        assertEquals(V3ListingFiltedResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("D", 0));
        // A default of -1 tells a missing R apart from the 0 the filter sends.
        assertEquals(0, search.getIntExtra("R", -1));

        V3ListingFiltedResultActivity result = Robolectric.buildActivity(V3ListingFiltedResultActivity.class,
                search).setup().get();
        ListView list = (ListView) result.findViewById(R.id.list_view);
        // The result list fills asynchronously, so the test waits for exactly one row before
        // inflating it.
        V3Module.await(() -> list.getAdapter().getCount() == 1);
        // Without populateItems the ListView creates no child views and getChildAt(0) would be
        // null.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("白银", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("交货(卖)", ((TextView) row.findViewById(R.id.tv_direction)).getText().toString());
        assertEquals("现货即期", ((TextView) row.findViewById(R.id.tv_trade_type)).getText().toString());
        assertEquals("4120.00", ((TextView) row.findViewById(R.id.tv_listing_price)).getText().toString());
        // The click starts the delisting screen for this row, listing 101, as the next assertion
        // checks.
        list.performItemClick(row, 0, 0);

        V3DelistingActivity delisting = Robolectric.buildActivity(V3DelistingActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals("101", delisting.listing_id);
        // Choosing the named-price mode changes the submit button's label and makes the typed
        // price the order price.
        delisting.refer_price_delist_text.performClick();
        assertEquals("指价摘牌", delisting.delistingButton.getText().toString());
        delisting.now_price_text.setText("4100");
        delisting.countEdit.setText("1");
        // Listing 101 sells: the take-profit lies below the named price.
        delisting.stop_profit_text.performClick();
        delisting.stop_profit_edit.setText("4150");
        ((CheckBox) delisting.findViewById(R.id.chkbox_confirm_before_order)).setChecked(false);
        // With the confirmation box cleared, the press goes straight to the range check. 4150 is
        // above the named price 4100, so the check refuses it and cites 4100 as the bound.
        delisting.findViewById(R.id.foot_button).performClick();
        assertEquals("止盈价超出范围< 4100", V3Orders.toast());

        // clickTime is zeroed before the second press, so that press is judged on its own rather
        // than against the time of the first.
        delisting.clickTime = 0;
        // 4000 lies below 4100, so this take-profit passes the check.
        delisting.stop_profit_edit.setText("4000");
        delisting.findViewById(R.id.foot_button).performClick();
        // The screen finishes once the order has gone to the gateway; reading the order earlier
        // could find the list empty.
        V3Module.await(delisting::isFinishing);
        V3Gateway.LimitOrder order = gateway.limitOrders.get(V3Module.ACCOUNT).get(0);
        // The order carries the named price 4100, not the listing's 4120.
        assertEquals("4100", order.price);
        assertEquals("4000", order.stopProfit);
    }

    /** A search by listing number shows that listing, and the others stay tradable after it. */
    @Test
    public void aSearchByNumberLeavesTheOtherListingsTradable() {
        hub.findViewById(R.id.menu_btn).performClick();
        hub.findViewById(R.id.delist_button).performClick();
        V3ListingFilterActivity filter = Robolectric.buildActivity(V3ListingFilterActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) filter.findViewById(R.id.sv_listing)).setText("102");
        // Only the listing number is set here; the direction is left as the filter's default.
        filter.findViewById(R.id.btn_filt_listing).performClick();
        V3ListingFiltedResultActivity result = Robolectric.buildActivity(V3ListingFiltedResultActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        ListView list = (ListView) result.findViewById(R.id.list_view);
        // Only listing 102 matches, so the list settles at one row.
        V3Module.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("电解铜", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());

        // Listing 101 is opened directly, without going through the result list.
        Intent other = new Intent(hub, V3DelistingActivity.class).putExtra("listing_id", "101");
        V3DelistingActivity delisting = Robolectric.buildActivity(V3DelistingActivity.class, other).setup().get();
        // The reminder text must not contain "null", which would show that data for listing 101
        // was missing after the search.
        assertFalse(delisting.remind_text.getText().toString().contains("null"));
        // The quote for 101 must still be in the cache after the search for 102.
        assertNotNull(AppCache.getInstance().getClientInfo().getQuote("101"));
    }
}
