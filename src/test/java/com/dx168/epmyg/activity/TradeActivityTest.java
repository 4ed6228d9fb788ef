/*
 * Logs in to trading with one market position and one limit order, then opens the trade hub and
 * walks its tabs. The deal tab shows a DoMoreFragment. The positions tab is watched until the
 * row's profit is filled from quotes. On the pending-orders tab, cancelling the order through its
 * confirm dialog empties the server's orders and shows the empty view. The RecyclerViews are
 * measured and laid out by hand because their rows only exist after layout.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.fragment.DoMoreFragment;
import com.dx168.epmyg.view.TabGroup;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

    private ActivityController<TradeActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void hubShowsTheDealTabPositionsWithProfitAndCancelsAPendingOrder() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 2);
        session.placeLimitOrder();

        // startTradeActivity only records an intent on the application; the screen is then built
        // from that intent, so the tab argument 0 and its extras reach it.
        TradeActivity.startTradeActivity(RuntimeEnvironment.getApplication(), 0, null);
        controller = Robolectric.buildActivity(TradeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TradeActivity activity = controller.get();
        // getFragments can be null before any fragment is added, hence the null check first; two
        // fragments mean the tabs are in place.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments() != null
                && activity.getSupportFragmentManager().getFragments().size() >= 2);
        DoMoreFragment deal = (DoMoreFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(deal.isVisible());
        assertEquals("粤贵银", ((TextView) deal.getView().findViewById(R.id.tv_product_name)).getText().toString());

        // positions: the one opened, its profit once quotes arrive
        ((TabGroup) activity.findViewById(R.id.tab_group)).getChildAt(TradeActivity.TAB_HOLD).performClick();
        RecyclerView hold = (RecyclerView) activity.findViewById(R.id.rc_hold);
        idleUntil(() -> hold.getAdapter().getItemCount() == 1 && layout(hold));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_holdposition).getVisibility());
        // "-.--" is the profit text before quotes arrive; each round lays the list out again so
        // child 0 is there to read.
        idleUntil(() -> layout(hold) && !"-.--".equals(((TextView) hold.getChildAt(0).findViewById(R.id.tv_profit)).getText().toString()));

        // pending orders: the limit order, cancelled after confirming
        ((TabGroup) activity.findViewById(R.id.tab_group)).getChildAt(TradeActivity.TAB_KILL).performClick();
        RecyclerView kill = (RecyclerView) activity.findViewById(R.id.rc_kill);
        idleUntil(() -> kill.getAdapter().getItemCount() == 1 && layout(kill));
        assertEquals("315.12", ((TextView) activity.findViewById(R.id.tv_frozen)).getText().toString());
        // The cancel control is tapped inside the laid-out row, which opens a confirm dialog
        // instead of cancelling at once.
        PositionsScreen.tap(kill, kill.getChildAt(0).findViewById(R.id.tv_kill_order));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The server's order book and the screen's empty view must both show the cancel before the
        // test ends.
        idleUntil(() -> session.account.orders.isEmpty()
                && activity.findViewById(R.id.view_empty_kill).getVisibility() == View.VISIBLE);
    }

    /** Lays the list out; true once it shows a row. */
    private static boolean layout(RecyclerView list) {
        // A fixed exact 480 by 800 size is used; without measure and layout the list has no
        // children even while its adapter holds items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount() > 0;
    }
}
