/*
 * Tests the trade query screen's two tabs against the trade server reached through TradeSession.
 * The first test opens and closes one position and moves the closed trade to mid-month two months
 * back. It then switches to the history tab and picks that month from the MonthSelectBar,
 * expecting exactly that trade, with its product, close type, price and profit. The second test
 * recreates the activity and checks that it still holds just two tab fragments in fl_content, with
 * each click leaving only the picked one visible. tearDown ends the session along with the
 * controller.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.fragment.HistoryClosePositionFragment;
import com.dx168.epmyg.fragment.TodayClosePositionFragment;
import com.dx168.epmyg.view.MonthSelectBar;
import com.dx168.ygsocket.TradeSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTradeQueryActivityTest {

    private ActivityController<HistoryTradeQueryActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void listsATradeClosedInTheMonthPicked() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(1, 1);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        session.closeMarket(position);
        // two months back is always offered by the picker, and never the month it starts on
        Calendar month = Calendar.getInstance();
        // Calendar.add clamps to the target month's length: from 30 April, two months back gives
        // 28 or 29 February. Setting day 15 then gives mid-February. Day 15 exists in every month,
        // so it never rolls over.
        month.add(Calendar.MONTH, -2);
        month.set(Calendar.DAY_OF_MONTH, 15);
        // closeTime is in seconds, so the milliseconds are divided by 1000.
        session.account.closed.get(0).closeTime = month.getTimeInMillis() / 1000;

        // opened from the drawer's "成交查询" with a plain intent
        controller = Robolectric.buildActivity(HistoryTradeQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryTradeQueryActivity.class)).setup();
        HistoryTradeQueryActivity activity = controller.get();
        activity.findViewById(R.id.btn_history_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scans every fragment and keeps the last HistoryClosePositionFragment it finds.
        HistoryClosePositionFragment history = null;
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryClosePositionFragment) {
                history = (HistoryClosePositionFragment) fragment;
            }
        }
        View view = history.getView();
        ListView list = (ListView) view.findViewById(R.id.lv);
        MonthSelectBar bar = (MonthSelectBar) view.findViewById(R.id.month_select_bar);
        // this month's list ends yesterday: the trade is not in it
        idleUntil(() -> view.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);

        bar.findViewById(R.id.ll_msb_root).performClick();
        // The label comes from the bar's own date format, so it matches the popup's month texts
        // exactly.
        String label = bar.getDateFormat().format(month.getTime());
        // The popup content holds one TextView per month, and every child whose text equals the
        // label is clicked.
        ViewGroup months = (ViewGroup) history.getBar().getContentView();
        for (int i = 0; i < months.getChildCount(); i++) {
            if (label.equals(((TextView) months.getChildAt(i)).getText().toString())) {
                months.getChildAt(i).performClick();
            }
        }
        assertEquals(label, ((TextView) bar.findViewById(R.id.tv_date)).getText().toString());
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Footer views are subtracted from the count, so 1 means exactly one trade row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("粤贵银", ((TextView) row.findViewById(R.id.tv_product_type)).getText().toString());
        assertEquals("平仓多单", ((TextView) row.findViewById(R.id.tv_close_type)).getText().toString());
        assertEquals("3920", ((TextView) row.findViewById(R.id.tv_close_price)).getText().toString());
        assertEquals("-8.00", ((TextView) row.findViewById(R.id.tv_take_profit)).getText().toString());
    }

    /**
     * The screen is recreated (as on rotation) and the user switches to the history tab: the
     * screen holds its two tabs only, and shows just the one picked.
     */
    @Test
    public void afterRecreationTheScreenKeepsItsTwoTabsAndShowsOnlyThePickedOne() throws Exception {
        TradeSession.appLogin(100000);
        controller = Robolectric.buildActivity(HistoryTradeQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryTradeQueryActivity.class)).setup();
        // Recreating rebuilds the activity as on rotation. The check for exactly two then catches
        // restored tabs sitting beside newly added ones.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, get() returns the new activity instance.
        HistoryTradeQueryActivity activity = controller.get();
        assertEquals(2, tabs(activity, false).size());

        activity.findViewById(R.id.btn_history_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one visible fragment means switching tabs hides the other one instead of
        // stacking them.
        List<Fragment> shown = tabs(activity, true);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HistoryClosePositionFragment);

        activity.findViewById(R.id.btn_today_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown = tabs(activity, true);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof TodayClosePositionFragment);
    }

    /** The fragments in the screen's content area; only the visible ones if onlyShown. */
    private static List<Fragment> tabs(HistoryTradeQueryActivity activity, boolean onlyShown) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The support library's fragment list can contain null entries, so they are skipped.
            // Only fragments in fl_content count, and hidden ones are dropped when onlyShown is
            // set.
            if (fragment != null && fragment.getId() == R.id.fl_content && !(onlyShown && fragment.isHidden())) {
                tabs.add(fragment);
            }
        }
        return tabs;
    }
}
