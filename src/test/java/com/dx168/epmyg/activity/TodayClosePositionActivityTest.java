/*
 * Opens and then closes one silver position through TradeSession, then reads the first row of
 * today's closed-positions list: product, close type, open and close prices, and profit. tearDown
 * passes the controller to TradeSession.end, so the screen and the trade login end together.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TodayClosePositionActivityTest {

    private ActivityController<TodayClosePositionActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void listsATradeClosedToday() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        session.openMarket(2, 1);
        // With bid 3900 and ask 3908, closing this position records 3908, the close price asserted
        // below.
        session.server.setPrice(SILVER, 3900, 3908);
        session.closeMarket(session.account.positions.values().iterator().next());

        controller = Robolectric.buildActivity(TodayClosePositionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodayClosePositionActivity.class)).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.lv);
        // The list only shows once the closed trades have arrived from the trade server.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // getView builds the row straight from the adapter, so no layout pass of the ListView is
        // needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("粤贵银", text(row, R.id.tv_product_type));
        assertEquals("市价平仓", text(row, R.id.tv_close_type));
        assertEquals("3920", text(row, R.id.tv_buy_price));
        assertEquals("3908", text(row, R.id.tv_close_price));
        // a short opened at 3920 and closed at 3908 made 12 on one kilogram
        assertEquals("12.00", text(row, R.id.tv_take_profit));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
