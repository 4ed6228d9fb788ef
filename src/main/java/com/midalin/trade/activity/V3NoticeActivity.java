/*
 * Sets up the notice query form. Four calendars, all starting from the app's own today, hold the
 * two date ranges. Each calendar's date is mirrored as text in its field and as epoch milliseconds
 * in the matching string field. showTimerPicker opens a date picker on the calendar behind a
 * tapped field. onReply opens the notice list with the chosen index, or shows the server's error.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.NoticeResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.Calendar;

/**
 * The notice query: valid notices (index 1) by publish date, or expired ones (index 2) by publish
 * and expiry date, each range at most a month, and a title filter. Opened from the trade hub's
 * drawer; the query opens the list of the notices found.
 */
public class V3NoticeActivity extends V3FormActivity {

    /**
     * 1 for valid notices, 2 for expired ones; passed on to the list screen.
     */
    int index = 1;
    /** Today, as the app keeps it. */
    Calendar calendar;
    Calendar publishStartCalendar;
    Calendar publishStopCalendar;
    Calendar dueStartCalendar;
    Calendar dueStopCalendar;
    /** The ranges' ends in epoch milliseconds, as the request sends them. */
    String publishStartTime;
    String publishStopTime;
    String dueStartTime;
    String dueStopTime;

    Button validNoticeButton;
    Button dueNoticeButton;
    View lostLayout;
    EditText noticeTitle;
    TextView publishStartTimeText;
    TextView publishStopTimeText;
    TextView dueStartTimeText;
    TextView dueStopTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_notice);
        validNoticeButton = btn(R.id.vaild_notice_button);
        dueNoticeButton = btn(R.id.due_notice_button);
        lostLayout = v(R.id.lost_layout);
        noticeTitle = et(R.id.notice_title_edit);
        publishStartTimeText = tv(R.id.publish_start_time_text);
        publishStopTimeText = tv(R.id.publish_stop_time_text);
        dueStartTimeText = tv(R.id.due_start_time_text);
        dueStopTimeText = tv(R.id.due_stop_time_text);

        // Each range starts as the last month: from the same day a month ago to today.
        calendar = AppCache.getInstance().getCalendar();
        // The clones keep each range's calendars apart from the cached today and from each other,
        // so moving one end moves no other.
        publishStopCalendar = (Calendar) calendar.clone();
        publishStartCalendar = (Calendar) calendar.clone();
        // Calendar.add clamps the day, so 31 March less a month gives the last day of February.
        publishStartCalendar.add(Calendar.MONTH, -1);
        // The expiry range copies the publish range, so both start as the same month.
        dueStopCalendar = (Calendar) publishStopCalendar.clone();
        dueStartCalendar = (Calendar) publishStartCalendar.clone();
        publishStartTime = show(publishStartTimeText, publishStartCalendar);
        publishStopTime = show(publishStopTimeText, publishStopCalendar);
        dueStartTime = show(dueStartTimeText, dueStartCalendar);
        dueStopTime = show(dueStopTimeText, dueStopCalendar);

        NoticeClickListener clickListener = new NoticeClickListener(this);
        int[] ids = {R.id.back_btn, R.id.vaild_notice_button, R.id.due_notice_button, R.id.publish_start_time_text,
                R.id.publish_stop_time_text, R.id.due_start_time_text, R.id.due_stop_time_text, R.id.inquire_button};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // One click on the valid tab sets the starting state through the same listener a user's
        // tap uses.
        v(R.id.vaild_notice_button).performClick();
    }

    /** Shows the calendar's date in the field, and gives its epoch milliseconds. */
    private static String show(TextView text, Calendar date) {
        // Calendar months count from 0, hence the +1; 5 March passes 3 and 5 to formatMonthDay.
        text.setText(date.get(Calendar.YEAR) + "/"
                + CommonUtils.formatMonthDay(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        // The milliseconds keep the time of day the calendar carries, not midnight.
        return String.valueOf(date.getTimeInMillis());
    }

    /**
     * Picks the date of one of the four date fields.
     */
    void showTimerPicker(TextView text) {
        int id = text.getId();
        // Any id other than the first three falls to the expiry stop calendar.
        Calendar shown = id == R.id.publish_start_time_text ? publishStartCalendar
                : id == R.id.publish_stop_time_text ? publishStopCalendar
                : id == R.id.due_start_time_text ? dueStartCalendar : dueStopCalendar;
        // The picker opens on that calendar's date; DatePickerDialog takes the 0-based month just
        // as Calendar gives it.
        new DatePickerDialog(this, new NoticeDatePickerListener(this, text), shown.get(Calendar.YEAR),
                shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The notices found are kept in the app cache for their list.
     */
    @Override
    void onReply(byte[] response, int token) {
        BaseResponse notices = NoticeResponseParser.parseNoticeList(response);
        // A non-zero code shows the server's message and opens no list.
        if (notices.getCode() != 0) {
            DialogToastUtils.showToast(this, notices.getErrorMessage());
            return;
        }
        Intent intent = new Intent(this, V3NoticeListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }
}
