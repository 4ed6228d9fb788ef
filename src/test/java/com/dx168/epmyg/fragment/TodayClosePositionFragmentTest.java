/*
 * Opens and closes a silver position through a trade session, then opens
 * HistoryTradeQueryActivity. It checks that the first tab is a visible TodayClosePositionFragment
 * listing the closed trade with its buy price, close price and profit. TradeSession.appLogin sets
 * up the logged-in account and the trades before the screen is built. tearDown hands the
 * controller to TradeSession.end.
 */
package com.dx168.epmyg.fragment;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.HistoryTradeQueryActivity;
import com.dx168.ygsocket.TradeSession;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TodayClosePositionFragmentTest {

    private ActivityController<HistoryTradeQueryActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void theTradeQueryOpensOnTodaysClosedTrades() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 3);
        session.server.setPrice(SILVER, 3940, 3948);
        // The close happens after setPrice, and the close price asserted below, 3940, is the first
        // of the two values set there.
        session.closeMarket(session.account.positions.values().iterator().next());

        controller = Robolectric.buildActivity(HistoryTradeQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryTradeQueryActivity.class)).setup();
        // The tab fragments appear only after setup. The wait therefore requires that a first
        // fragment exists and has a view, calling tabs() afresh on each check.
        idleUntil(() -> tabs() != null && !tabs().isEmpty() && tabs().get(0).getView() != null);
        Fragment today = tabs().get(0);
        assertTrue(today instanceof TodayClosePositionFragment && today.isVisible());
        ListView list = (ListView) today.getView().findViewById(R.id.lv);
        // The rows are read only once the list has become visible.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Calling getView without a convertView builds row 0 straight from the adapter, so no
        // layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        // (3940 − 3928) × 3 = 36, the profit text checked two lines below.
        assertEquals("3928", ((TextView) row.findViewById(R.id.tv_buy_price)).getText().toString());
        assertEquals("3940", ((TextView) row.findViewById(R.id.tv_close_price)).getText().toString());
        // a long of 3 kilograms opened at 3928 and closed at 3940 made 36
        assertEquals("36.00", ((TextView) row.findViewById(R.id.tv_take_profit)).getText().toString());
    }

    /** The screen's two tabs, today's first. */
    private List<Fragment> tabs() {
        // Each call reads the manager's current list, so callers see fragments added since the
        // last call.
        return controller.get().getSupportFragmentManager().getFragments();
    }
}
