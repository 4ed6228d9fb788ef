/*
 * Collects a date range for the capital flow query and passes it on to the list screen. onCreate
 * starts both dates at the current moment and shows them as year/month-day. The click listener
 * calls showTimerPicker for a date field and requestCapitalQuery for the confirm button, and
 * CapitalQueryDateSetListener, given the field, takes the date picked. The screen closes on the
 * v3_finish broadcast, whose receiver onDestroy releases.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.util.Calendar;

/**
 * The capital flow query (资金流水): a start and an end date, both today at first, picked from a
 * date dialog; the query opens the list of transfers between them. Opened from the funds hub.
 */
public class V3CapitalQueryActivity extends V3BaseActivity {

    /**
     * Today, which neither date may pass.
     */
    Calendar calendar;
    /**
     * The dates the pickers open on; each is its own clone of calendar, so changing one leaves
     * today and the other date untouched.
     */
    Calendar startCalendar;
    Calendar stopCalendar;
    TextView startText;
    TextView stopText;
    /**
     * The dates as epoch milliseconds, as the query sends them.
     */
    String startTime;
    String stopTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_captial_query);
        calendar = Calendar.getInstance();
        startCalendar = (Calendar) calendar.clone();
        stopCalendar = (Calendar) calendar.clone();
        // Both times start as the current instant with its time of day, not midnight, and stopTime
        // shares the same string.
        startTime = String.valueOf(startCalendar.getTimeInMillis());
        stopTime = startTime;
        startText = tv(R.id.start_time_text);
        stopText = tv(R.id.stop_time_text);
        // Calendar.MONTH counts from 0, hence the +1: on 5 March MONTH is 2, and 3 is passed as
        // the month.
        String today = calendar.get(Calendar.YEAR) + "/" + CommonUtils.formatMonthDay(
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        startText.setText(today);
        stopText.setText(today);
        CapitalQueryClickListener clickListener = new CapitalQueryClickListener(this);
        startText.setOnClickListener(clickListener);
        stopText.setOnClickListener(clickListener);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Opens a date dialog on the date of this field; the date picked goes into it.
     */
    void showTimerPicker(TextView timeView) {
        // Views are told apart by identity: only startText opens on startCalendar, and any other
        // view opens on stopCalendar.
        Calendar shown = timeView == startText ? startCalendar : stopCalendar;
        // DatePickerDialog takes the month from 0 as Calendar does, so MONTH goes in without the
        // +1 used for the text.
        new DatePickerDialog(this, new CapitalQueryDateSetListener(this, timeView), shown.get(Calendar.YEAR),
                shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens the transfers between the two dates.
     */
    void requestCapitalQuery() {
        Intent intent = new Intent(this, V3CapitalQueryListActivity.class);
        // The extras are the millisecond strings, read back by V3CapitalQueryListActivity under
        // the same keys.
        intent.putExtra("startTime", startTime);
        intent.putExtra("stopTime", stopTime);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
