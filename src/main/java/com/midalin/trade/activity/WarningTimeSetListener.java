/*
 * Time-picker callback shared by the start and stop time fields of the warning-add screen. The id
 * of the TextView it was built with decides which side gets updated.
 */
package com.midalin.trade.activity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.midalin.trade.R;
import com.midalin.trade.utils.TradeFormatUtils;

class WarningTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    WarningTimeSetListener(V3WarningAddActivity v3warningaddactivity, TextView textview) {
        activity = v3warningaddactivity;
        timeView = textview;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // For either id, the picked time goes into three places on the activity: the matching
        // calendar, the plain hour and minute fields, and the label text via formatTime. Any other
        // view id leaves everything untouched.
        int viewId = timeView.getId();
        if (viewId == R.id.start_time_text) {
            activity.startCalendar.set(11, hourOfDay);
            activity.startCalendar.set(12, minute);
            activity.startHour = hourOfDay;
            activity.startMinute = minute;
            activity.start_time_text.setText(TradeFormatUtils.formatTime(hourOfDay, minute));
        } else if (viewId == R.id.stop_time_text) {
            activity.stopCalendar.set(11, hourOfDay);
            activity.stopCalendar.set(12, minute);
            activity.endHour = hourOfDay;
            activity.endMinute = minute;
            activity.stop_time_text.setText(TradeFormatUtils.formatTime(hourOfDay, minute));
        }
    }

    final V3WarningAddActivity activity;
    final TextView timeView;
}
