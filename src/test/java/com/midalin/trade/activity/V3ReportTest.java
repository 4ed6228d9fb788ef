package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.V3Gateway;

/**
 * The report query from the trade hub's drawer: the deals report, and the date range it accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class V3ReportTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.trades.clear();
        hub = V3Module.openHub(gateway).get();
        quotes = V3Orders.loadQuotes();
    }

    @After
    public void tearDown() {
        quotes.destroy();
        V3Module.dismissDialogs();
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.trades.clear();
    }

    @Test
    public void dealsReportListsTheDealsOfTheMonth() {
        // A delisting at the market price: 3 lots of silver at 4120.
        boolean[] done = new boolean[1];
        new HttpSender(new FinishListener() {
            @Override
            public void onFinish(boolean success, byte[] data, int requestId) {
                done[0] = true;
            }
        }).sendAsyncConditional(ProtocolPacker.buildOrderWithSettle("101", "4120", "3", "", "", "0", "", "0", ""),
                AppConfig.sessionId, 0);
        V3Module.await(() -> done[0]);

        V3ReportQueryActivity query = openQuery();
        assertEquals("成交报表", query.report_type_btn.getText().toString());
        query.findViewById(R.id.query_button).performClick();
        V3ReportTurnoverQueryListActivity list = start(query, V3ReportTurnoverQueryListActivity.class);
        assertTrue(gateway.received.contains("report_delisting_transactions_query"));

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        // Row 0 is the header.
        View deal = listView.getChildAt(1);
        assertEquals("白银", text(deal, R.id.text7));
        assertEquals("卖", text(deal, R.id.text8));
        assertEquals("4120.00", text(deal, R.id.text10));
        assertEquals("3", text(deal, R.id.text12));
        assertEquals("185400.00", text(deal, R.id.text14));

        listView.performItemClick(deal, 1, 1);
        V3ReportQueryListDetailActivity detail = start(list, V3ReportQueryListDetailActivity.class);
        assertEquals("白银", text(detail.getWindow().getDecorView(), R.id.text8));
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.text14));
    }

    @Test
    public void queryRefusesABadRange() {
        V3ReportQueryActivity query = openQuery();
        Calendar today = query.calendar;

        // Two months back is more than a month.
        pick(query, R.id.start_time_text, today, Calendar.MONTH, -2);
        query.findViewById(R.id.query_button).performClick();
        assertEquals("查询日期间隔不能大于一个月", V3Orders.toast());

        // A start after the stop.
        pick(query, R.id.start_time_text, today, Calendar.DAY_OF_MONTH, 0);
        pick(query, R.id.stop_time_text, today, Calendar.DAY_OF_MONTH, -1);
        query.findViewById(R.id.query_button).performClick();
        assertEquals("开始日期不能晚于结束日期", V3Orders.toast());

        // A stop after today.
        pick(query, R.id.start_time_text, today, Calendar.DAY_OF_MONTH, 0);
        pick(query, R.id.stop_time_text, today, Calendar.DAY_OF_MONTH, 1);
        query.findViewById(R.id.query_button).performClick();
        assertEquals("结束日期不能晚于今天", V3Orders.toast());

        assertFalse(gateway.received.contains("report_delisting_transactions_query"));
    }

    /** Opens the report query from the hub's drawer. */
    private V3ReportQueryActivity openQuery() {
        hub.findViewById(R.id.report_button).performClick();
        return start(hub, V3ReportQueryActivity.class);
    }

    /** Taps the date field and picks today moved by the amount of the calendar field. */
    private static void pick(V3ReportQueryActivity query, int field, Calendar today, int unit, int amount) {
        query.findViewById(field).performClick();
        Calendar date = (Calendar) today.clone();
        date.add(unit, amount);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
    }

    /** Waits for the activity to open the screen, and starts it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = V3Module.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
