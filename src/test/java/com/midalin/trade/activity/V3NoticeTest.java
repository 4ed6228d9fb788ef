/*
 * Each test resets the gateway, empties its exchange notices so that only the notices it adds
 * exist, and logs in to the hub. tearDown empties the notices again, because the gateway keeps
 * them between tests. Screens open through start, which waits for the started intent, because the
 * query and list screens move on only after a gateway reply. Validation toasts are read through
 * V3Orders.toast, which also reads a toast with the module's own view.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.V3Gateway;

/**
 * The notice query from the trade hub's drawer: valid notices by title, and a notice's content.
 */
@RunWith(RobolectricTestRunner.class)
public class V3NoticeTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        gateway.exchangeNotices.clear();
        hub = V3Module.openHub(gateway).get();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
        gateway.exchangeNotices.clear();
    }

    @Test
    public void validNoticeOpensWithItsContent() {
        // One week in milliseconds, 604800000, so that both notices expire in the future and count
        // as valid.
        long week = 7L * 24 * 3600 * 1000;
        gateway.addNotice("交易时间调整", "<p>周五提前收市</p>", System.currentTimeMillis() + week);
        gateway.addNotice("休市通知", "<p>节日休市</p>", System.currentTimeMillis() + week);

        V3NoticeActivity query = openQuery();
        // Only the second title contains this text, so the list gets a single row.
        query.noticeTitle.setText("休市");
        query.findViewById(R.id.inquire_button).performClick();
        V3NoticeListActivity list = start(query, V3NoticeListActivity.class);
        // Checks that the list came from a query sent to the gateway, not from local data.
        assertTrue(gateway.received.contains("notice_list_query"));

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getChildAt(0);
        assertEquals("休市通知", ((TextView) row.findViewById(R.id.title_text)).getText().toString());

        // Clicking position 0 opens that notice's detail screen, whose title must match the row.
        listView.performItemClick(row, 0, 0);
        V3NoticeDetailNewActivity detail = start(list, V3NoticeDetailNewActivity.class);
        assertEquals("休市通知", ((TextView) detail.findViewById(R.id.publish_title_text)).getText().toString());
    }

    @Test
    public void queryRefusesAStartAfterTheStop() {
        V3NoticeActivity query = openQuery();
        // The publish start is set to one day after the stop.
        query.publishStartCalendar.setTimeInMillis(query.publishStopCalendar.getTimeInMillis());
        query.publishStartCalendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
        query.findViewById(R.id.inquire_button).performClick();
        assertEquals("发布开始时间不得晚于结束时间", V3Orders.toast());

        // Expired notices also need an expiry range of at most a month.
        query.publishStartCalendar.setTimeInMillis(query.publishStopCalendar.getTimeInMillis());
        query.findViewById(R.id.due_notice_button).performClick();
        assertEquals(View.VISIBLE, query.lostLayout.getVisibility());
        // Moving the due start two months back makes the expiry range longer than a month.
        query.dueStartCalendar.add(java.util.Calendar.MONTH, -2);
        query.findViewById(R.id.inquire_button).performClick();
        assertEquals("查询日期间隔不能大于一个月", V3Orders.toast());
        // Neither refusal sent a list query.
        assertFalse(gateway.received.contains("notice_list_query"));
    }

    /** Opens the notice query from the hub's drawer. */
    private V3NoticeActivity openQuery() {
        hub.findViewById(R.id.info_button).performClick();
        return start(hub, V3NoticeActivity.class);
    }

    /** Waits for the activity to open the screen, and starts it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // Waits for the intent instead of reading it at once, since these screens start the next
        // one after a reply.
        Intent intent = V3Module.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
