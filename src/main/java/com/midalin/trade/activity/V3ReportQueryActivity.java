/*
 * Collects a report type and a date range, sends the report request, and opens the list screen for
 * that type. The reset button fills the form with the first type and the last month. Replies come
 * through onFinish: token 2 stores the report version and sends the report request itself, and
 * token 1 parses the report by the chosen index, caches it in the slot its list screen reads, and
 * opens that screen. The screen closes on the module's "v3_finish" broadcast.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Basket;
import com.midalin.core.model.http.EntrustResponse;
import com.midalin.core.model.http.ListResponse;
import com.midalin.core.model.http.OrderBook;
import com.midalin.core.model.http.QueryResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ReportRequestBuilder;
import com.midalin.core.utils.procotol.ReportResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.Calendar;

/**
 * The report query: a report type and a date range of at most a month; the query opens the list of
 * the report's records. Opened from the trade hub's drawer.
 */
public class V3ReportQueryActivity extends V3BaseActivity implements FinishListener {

    /**
     * The report types, in the order of the query codes 0 to 3.
     */
    final String[] strs = {"成交报表", "持仓明细报表", "资金状况报表", "资金流水报表"};
    /** The chosen type; -1 while none is. */
    int index = -1;
    /** Today, as the app keeps it. */
    Calendar calendar;
    /**
     * The dates the pickers start from; startTime and stopTime hold the same dates as millisecond
     * text.
     */
    Calendar startCalendar;
    Calendar stopCalendar;
    /** The range's ends in epoch milliseconds, as the request sends them. */
    String startTime;
    String stopTime;

    Button report_type_btn;
    TextView startText;
    TextView stopText;
    PopupWindow popupWindow;
    /**
     * Replies from this sender come back to onFinish, and the token separates the version reply
     * from the report reply.
     */
    HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_query);
        // The sender is created before the reset click below, because the click listener may use
        // this screen's state.
        conn = new HttpSender(this);
        report_type_btn = btn(R.id.report_type_btn);
        startText = tv(R.id.start_time_text);
        stopText = tv(R.id.stop_time_text);
        ReportQueryClickListener clickListener = new ReportQueryClickListener(this);
        int[] ids = {R.id.back_btn, R.id.report_type_btn, R.id.reset_button, R.id.query_button,
                R.id.start_time_text, R.id.stop_time_text};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // The reset fills the form: the first type and the month up to today.
        v(R.id.reset_button).performClick();
        // Registered here and unregistered in onDestroy, so the broadcast can close the screen
        // while it lives.
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Sets the range to the last month: from the same day a month ago to today.
     */
    void initCalendar(Calendar start, Calendar stop) {
        // Both ends start from the same moment today, so the range is exactly one calendar month.
        // On 31 March, Calendar.add gives the end of February as the start.
        stop.setTimeInMillis(calendar.getTimeInMillis());
        start.setTimeInMillis(calendar.getTimeInMillis());
        start.add(Calendar.MONTH, -1);
        startTime = String.valueOf(start.getTimeInMillis());
        // startTime and stopTime are rewritten from the calendars, so the request always matches
        // the dates shown.
        stopTime = String.valueOf(stop.getTimeInMillis());
    }

    /**
     * Picks the date of the start or the stop field.
     */
    void showTimerPicker(TextView text) {
        // The picker opens on the date the tapped field already holds; DateSetListener then writes
        // the picked date back through text.
        Calendar shown = text.getId() == R.id.start_time_text ? startCalendar : stopCalendar;
        new DatePickerDialog(this, new DateSetListener(this, text), shown.get(Calendar.YEAR),
                shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Lists the report types under the button.
     */
    void showPopupWindow(Button anchor, String[] items) {
        // The popup is kept in a field so the item listener can close it after a pick.
        popupWindow = SelectPopup.show(this, items, new ReportTypeItemListener(this, items), anchor);
    }

    /**
     * Token 2 answers the report version the funds status report needs first; token 1 the report
     * of the chosen type, which is kept in the app cache for its list.
     */
    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // A failed request ends the wait dialog for either token and shows the network error, so
        // nothing is cached.
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        // The version reply must succeed before the report is asked for; an error code stops the
        // chain and shows the server's message.
        if (token == 2) {
            ListResponse version = ReportResponseParser.parseReportVersion(response);
            if (version.getCode() != 0) {
                dismissDialog();
                DialogToastUtils.showToast(this, version.getErrorMessage());
                return;
            }
            AppCache.getInstance().setStatusCache(version);
            // index goes out as the type code next to the range in milliseconds. The reply comes
            // back with token 1 to the branch below.
            conn.sendRequest(ReportRequestBuilder.buildReportQuery(String.valueOf(index), startTime, stopTime,
                    "1", Integer.toString(32767)), AppConfig.deviceToken, 1);
            return;
        }
        // The report reply ends the wait, whatever the outcome.
        dismissDialog();
        // index picks both the parser and the cache slot, and each list screen reads its own slot.
        // An index outside 0 to 3 opens nothing.
        if (index == 0) {
            QueryResponse report = ReportResponseParser.parseClearingSummary(response);
            if (report.getCode() != 0) {
                DialogToastUtils.showToast(this, report.getErrorMessage());
                return;
            }
            AppCache.getInstance().setSettingsCache(report);
            open(V3ReportTurnoverQueryListActivity.class);
        } else if (index == 1) {
            EntrustResponse report = ReportResponseParser.parseHoldingSummary(response);
            if (report.getCode() != 0) {
                DialogToastUtils.showToast(this, report.getErrorMessage());
                return;
            }
            AppCache.getInstance().setNoticeCache(report);
            open(V3ReportHoldDetailQueryListActivity.class);
        } else if (index == 2) {
            OrderBook report = ReportResponseParser.parseFundSummary(response);
            if (report.getCode() != 0) {
                DialogToastUtils.showToast(this, report.getErrorMessage());
                return;
            }
            AppCache.getInstance().setOrderBookCache(report);
            open(V3ReportFundsStatusQueryListActivity.class);
        } else if (index == 3) {
            Basket report = ReportResponseParser.parseFundFlow(response);
            if (report.getCode() != 0) {
                DialogToastUtils.showToast(this, report.getErrorMessage());
                return;
            }
            AppCache.getInstance().setBasketCache(report);
            open(V3ReportFundsFlowQueryListActivity.class);
        }
    }

    private void open(Class<?> list) {
        Intent intent = new Intent(this, list);
        // The list screen gets the type, which it passes on to the detail screen.
        intent.putExtra("type", index);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
