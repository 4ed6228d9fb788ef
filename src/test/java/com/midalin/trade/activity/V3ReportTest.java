/*
 * Drives the report query screen end to end: each test seeds the gateway with trades, holdings or
 * transfers, opens the hub, taps the drawer's report button, picks a report type and date range,
 * and follows each started intent into the list and detail screens. Both setUp and tearDown clear
 * the account's holdings and transfers and the gateway's trades, so each test sees only the
 * records it adds. The quotation service is loaded in setUp and destroyed afterwards, because the
 * holding report's profit is worked out from the quoted price. The start helper opens every screen
 * from the intent the screen before it launched, and checks the intent's class first.
 */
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

import java.math.BigDecimal;
import java.util.Calendar;

import standin.V3Gateway;

/**
 * The report query from the trade hub's drawer: the deals, holding, funds status and funds flow
 * reports, and the date range it accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class V3ReportTest {

    /**
     * The gateway that V3Module.reset() returns. Tests add records to its accounts and read its
     * received list to see which requests the app sent.
     */
    private V3Gateway gateway;
    private V3TradeActivity hub;
    /**
     * Controller of the quotation service. tearDown keeps it so it can destroy it.
     */
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so that the clears below act on the fresh gateway.
        gateway = V3Module.reset();
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.accounts.get(V3Module.ACCOUNT).transfers.clear();
        gateway.trades.clear();
        // The hub opens after the clears, so its first load sees an empty account.
        hub = V3Module.openHub(gateway).get();
        quotes = V3Orders.loadQuotes();
    }

    @After
    public void tearDown() {
        // quotes is still null if setUp threw before loading them.
        if (quotes != null) {
            quotes.destroy();
        }
        // Closes leftover dialogs, so a date picker from this test is not taken for the latest
        // dialog in the next.
        V3Module.dismissDialogs();
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.accounts.get(V3Module.ACCOUNT).transfers.clear();
        gateway.trades.clear();
    }

    @Test
    public void dealsReportListsTheDealsOfTheMonth() {
        // A delisting at the market price: 3 lots of silver at 4120.
        boolean[] done = new boolean[1];
        // The order goes straight through HttpSender, so the deal exists on the gateway before the
        // report is queried. The listener only sets the flag and ignores whether the order
        // succeeded.
        new HttpSender(new FinishListener() {
            @Override
            public void onFinish(boolean success, byte[] data, int requestId) {
                done[0] = true;
            }
        }).sendAsyncConditional(ProtocolPacker.buildOrderWithSettle("101", "4120", "3", "", "", "0", "", "0", ""),
                AppConfig.sessionId, 0);
        // Blocks until the reply arrives. Without it the report could be queried before the deal
        // is recorded.
        V3Module.await(() -> done[0]);

        V3ReportQueryActivity query = openQuery();
        // The deals report is the type the screen selects before any choice is made.
        assertEquals("成交报表", query.report_type_btn.getText().toString());
        query.findViewById(R.id.query_button).performClick();
        // start fails here unless the query button launched the turnover list.
        V3ReportTurnoverQueryListActivity list = start(query, V3ReportTurnoverQueryListActivity.class);
        assertTrue(gateway.received.contains("report_delisting_transactions_query"));

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // Without populateItems the ListView has no child views, and getChildAt returns null.
        shadowOf(listView).populateItems();
        // Row 0 is the header.
        View deal = listView.getChildAt(1);
        assertEquals("白银", text(deal, R.id.text7));
        assertEquals("卖", text(deal, R.id.text8));
        assertEquals("4120.00", text(deal, R.id.text10));
        assertEquals("3", text(deal, R.id.text12));
        // The amount is 4120 x 3 lots x 15 per lot = 185400.00.
        assertEquals("185400.00", text(deal, R.id.text14));

        // Position 1 is the first deal, because position 0 is the header.
        listView.performItemClick(deal, 1, 1);
        V3ReportQueryListDetailActivity detail = start(list, V3ReportQueryListDetailActivity.class);
        // The detail screen shows the same deal under its own view ids.
        assertEquals("白银", text(detail.getWindow().getDecorView(), R.id.text8));
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.text14));
    }

    @Test
    public void queryRefusesABadRange() {
        V3ReportQueryActivity query = openQuery();
        // pick clones this calendar before moving it, so every date below is counted from the
        // screen's own today, not from a date moved by an earlier pick.
        Calendar today = query.calendar;

        // Two months back is more than a month.
        pick(query, R.id.start_time_text, today, Calendar.MONTH, -2);
        // The start is two months back and the stop is left at its default, so only the one-month
        // limit fails.
        query.findViewById(R.id.query_button).performClick();
        assertEquals("查询日期间隔不能大于一个月", V3Orders.toast());

        // A start after the stop.
        pick(query, R.id.start_time_text, today, Calendar.DAY_OF_MONTH, 0);
        // The stop is one day before the start, which is today, so the span is within a month and
        // only the order fails.
        pick(query, R.id.stop_time_text, today, Calendar.DAY_OF_MONTH, -1);
        query.findViewById(R.id.query_button).performClick();
        assertEquals("开始日期不能晚于结束日期", V3Orders.toast());

        // A stop after today.
        pick(query, R.id.start_time_text, today, Calendar.DAY_OF_MONTH, 0);
        // The start is today and the stop is tomorrow, so the span and order pass and only the
        // future stop is refused.
        pick(query, R.id.stop_time_text, today, Calendar.DAY_OF_MONTH, 1);
        query.findViewById(R.id.query_button).performClick();
        assertEquals("结束日期不能晚于今天", V3Orders.toast());

        // No refused range reached the gateway: the range is checked before any request is sent.
        assertFalse(gateway.received.contains("report_delisting_transactions_query"));
    }

    @Test
    public void holdingReportListsTheHoldings() {
        // Holding H1 is on listing 101, side "1", 2 lots at 4000.00. The row below shows that side
        // as buy.
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("H1", 101, "1", 2, "4000.00"));
        V3ReportQueryActivity query = openQuery();
        // Positions in the type list: 1 is the holding detail report, 2 funds status, 3 funds
        // flow.
        choose(query, 1);
        assertEquals("持仓明细报表", query.report_type_btn.getText().toString());
        query.findViewById(R.id.query_button).performClick();
        V3ReportHoldDetailQueryListActivity list = start(query, V3ReportHoldDetailQueryListActivity.class);
        assertTrue(gateway.received.contains("report_delisting_hold_query"));

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        View hold = listView.getChildAt(1);
        assertEquals("H1", text(hold, R.id.text4));
        assertEquals("白银", text(hold, R.id.text6));
        assertEquals("买", text(hold, R.id.text8));
        assertEquals("2", text(hold, R.id.text12));
        // (4120 - 4000) x 2 lots x 15 per lot.
        assertEquals("3600.00", text(hold, R.id.text16));

        // The header row has no record: its detail closes at once.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // The header's detail screen starts and is already finishing, because the header carries
        // no record to show.
        assertTrue(start(list, V3ReportQueryListDetailActivity.class).isFinishing());
        listView.performItemClick(hold, 1, 1);
        V3ReportQueryListDetailActivity detail = start(list, V3ReportQueryListDetailActivity.class);
        // A real row's detail stays open.
        assertFalse(detail.isFinishing());
        assertEquals("H1", text(detail.getWindow().getDecorView(), R.id.text4));
    }

    @Test
    public void fundsStatusReportSumsTheDays() {
        V3ReportQueryActivity query = openQuery();
        choose(query, 2);
        query.findViewById(R.id.query_button).performClick();
        // The first query runs before any transfer exists, to check the empty report.
        V3ReportFundsStatusQueryListActivity empty = start(query, V3ReportFundsStatusQueryListActivity.class);
        // The report version comes first, then the report.
        assertEquals(gateway.received.indexOf("get_report_version") + 1, gateway.received.indexOf("report_fundsstat_query"));
        // The count minus the header row is zero, so there are no day rows.
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_view)).getAdapter().getCount() - 1);
        assertEquals("0.00", ((TextView) empty.findViewById(R.id.text2)).getText().toString());

        // The transfers are added after the first list is open. The second query must fetch them
        // fresh.
        transfer("I", "500.00");
        transfer("O", "200.50");
        // The same query screen is still live and can launch the list again.
        query.findViewById(R.id.query_button).performClick();
        V3ReportFundsStatusQueryListActivity list = start(query, V3ReportFundsStatusQueryListActivity.class);
        // 出入金合计: 500 in, 200.50 out.
        assertEquals("299.50", ((TextView) list.findViewById(R.id.text2)).getText().toString());
        assertEquals("0.00", ((TextView) list.findViewById(R.id.text4)).getText().toString());
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        V3ReportQueryListDetailActivity detail = start(list, V3ReportQueryListDetailActivity.class);
        // The day row's detail repeats the same 299.50 total.
        assertEquals("299.50", text(detail.getWindow().getDecorView(), R.id.text4));
    }

    @Test
    public void fundsFlowReportListsTheTransfers() {
        transfer("I", "500.00");
        transfer("O", "200.00");
        V3ReportQueryActivity query = openQuery();
        choose(query, 3);
        query.findViewById(R.id.query_button).performClick();
        V3ReportFundsFlowQueryListActivity list = start(query, V3ReportFundsFlowQueryListActivity.class);
        assertTrue(gateway.received.contains("report_fundsflow_query"));
        // The total is 500.00 in minus 200.00 out, which is 300.00.
        assertEquals("300.00", ((TextView) list.findViewById(R.id.text2)).getText().toString());

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        // setScale(2) gives the two-decimal form the rows show. Without a rounding mode it throws
        // if the stored funds need more than two decimals.
        BigDecimal funds = new BigDecimal(gateway.accounts.get(V3Module.ACCOUNT).funds.get("UF")).setScale(2);
        View in = listView.getChildAt(1);
        assertEquals("入金", text(in, R.id.text4));
        assertEquals("500.00", text(in, R.id.text6));
        // The funds the transfer left: the present funds before the 200 went out.
        assertEquals(funds.add(new BigDecimal("200")).toPlainString(), text(in, R.id.text8));
        View out = listView.getChildAt(2);
        assertEquals("出金", text(out, R.id.text4));
        // An outgoing transfer shows as a negative amount.
        assertEquals("-200.00", text(out, R.id.text6));
        // The last transfer leaves the account at its present funds.
        assertEquals(funds.toPlainString(), text(out, R.id.text8));
    }

    /** Picks the report type from the type button's list. */
    private static void choose(V3ReportQueryActivity query, int type) {
        // The type button opens a popup that holds the list of report types.
        query.findViewById(R.id.report_type_btn).performClick();
        ListView types = (ListView) query.popupWindow.getContentView().findViewById(R.id.listview);
        // No row view is passed; position and id are both the type index.
        types.performItemClick(null, type, type);
    }

    /** A transfer of the account made now: "I" in, "O" out. */
    private void transfer(String type, String amount) {
        // The id is the list size plus one, so the ids run 1, 2, ... within the account. The time
        // is now, so the transfer falls inside the default date range.
        gateway.accounts.get(V3Module.ACCOUNT).transfers.add(new V3Gateway.Transfer(
                gateway.accounts.get(V3Module.ACCOUNT).transfers.size() + 1, System.currentTimeMillis(), "工商银行",
                type, new BigDecimal(amount)));
    }

    /** Opens the report query from the hub's drawer. */
    private V3ReportQueryActivity openQuery() {
        hub.findViewById(R.id.report_button).performClick();
        // start checks that the report query screen was the one launched.
        return start(hub, V3ReportQueryActivity.class);
    }

    /** Taps the date field and picks today moved by the amount of the calendar field. */
    private static void pick(V3ReportQueryActivity query, int field, Calendar today, int unit, int amount) {
        // The click opens a DatePickerDialog, which is then taken as the latest dialog.
        query.findViewById(field).performClick();
        // Cloning keeps the screen's own calendar unchanged.
        Calendar date = (Calendar) today.clone();
        date.add(unit, amount);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as updateDate expects, so no adjustment is
        // needed.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The positive click sends the date to the screen's listener. The dialog is dismissed
        // after that, so the listener sees the date first.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
    }

    /** Waits for the activity to open the screen, and starts it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // V3Module.started waits for the screen to launch and returns its intent.
        Intent intent = V3Module.started(from);
        // A wrong screen fails here with both class names, not later with a cast error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the activity up to resumed and visible, so its views and first loads are
        // ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
