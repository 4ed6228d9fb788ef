/*
 * Checks that the history transfer screen lists only the transfers of the month picked in its
 * month bar. One deposit is made on a logged-in trade session, and its timestamp is moved two
 * months back before the activity starts. The test waits until the screen shows the current month
 * as empty and drains replies still in flight. It then picks the earlier month from the bar's
 * popup and expects one row that shows +500.00. tearDown hands the controller to TradeSession.end.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.MonthSelectBar;
import com.dx168.ygsocket.TradeSession;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTransferActivityTest {

    /**
     * Kept as a field so tearDown can end the activity even when the test fails partway.
     */
    private ActivityController<HistoryTransferActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void listsTheTransfersOfTheMonthPicked() throws Exception {
        TradeSession session = TradeSession.appLogin(10000);
        session.deposit("500");
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -2);
        // Day 15 keeps the moved timestamp well inside that month, away from the days at either
        // end.
        month.set(Calendar.DAY_OF_MONTH, 15);
        // flows.get(0) is the deposit just made; the stored time is in seconds, hence the division
        // of the milliseconds by 1000.
        session.account.flows.get(0).time = month.getTimeInMillis() / 1000;

        // opened from the transfer tab's "查询历史" with a plain intent
        controller = Robolectric.buildActivity(HistoryTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryTransferActivity.class)).setup();
        HistoryTransferActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        MonthSelectBar bar = (MonthSelectBar) activity.findViewById(R.id.month_select_bar);
        // The no-data view must show because the only flow now lies two months back, so the
        // current month has none.
        idleUntil(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // onCreate queries this month twice (setOnMonthChangedListener calls back at once, then
        // loadData) and the rounds share one finished flag: a late reply of the second round would
        // end the picked month's round with this month's empty list
        TradeSession.awaitEarlierReplies();

        bar.findViewById(R.id.ll_msb_root).performClick();
        // Formatting with the bar's own date format makes the label match the popup entries' text
        // exactly.
        String label = bar.getDateFormat().format(month.getTime());
        ViewGroup months = (ViewGroup) bar.getWindowView().getContentView();
        // Every popup child whose text equals the label is clicked; if none matches, nothing is
        // clicked and the wait below never succeeds.
        for (int i = 0; i < months.getChildCount(); i++) {
            if (label.equals(((TextView) months.getChildAt(i)).getText().toString())) {
                months.getChildAt(i).performClick();
            }
        }
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Footer views are subtracted so that only transfer rows are counted.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+500.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }
}
