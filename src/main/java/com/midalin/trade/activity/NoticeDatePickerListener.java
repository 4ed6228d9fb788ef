/*
 * Receives the date picked for one of the four notice date fields. It chooses by the id of the
 * TextView it was built with. It stores the date in the matching calendar of V3NoticeActivity and
 * the matching time string, and shows the date in that TextView. NoticeClickListener later checks
 * and sends those values.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

class NoticeDatePickerListener implements DatePickerDialog.OnDateSetListener {

	final V3NoticeActivity noticeActivity;
	final  TextView timeText;

	NoticeDatePickerListener(V3NoticeActivity noticeActivity, TextView timeText) {
		this.noticeActivity = noticeActivity;
		this.timeText = timeText;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		int viewId = timeText.getId();
		if (viewId == R.id.publish_start_time_text) {
			// set(year, month, day) leaves the hour, minute and second already in the calendar, so
			// the stored string, the decimal form of getTimeInMillis, keeps that time of day.
			noticeActivity.publishStartCalendar.set(year, monthOfYear, dayOfMonth);
			noticeActivity.publishStartTime = String.valueOf(noticeActivity.publishStartCalendar.getTimeInMillis());
		} else if (viewId == R.id.publish_stop_time_text) {
			noticeActivity.publishStopCalendar.set(year, monthOfYear, dayOfMonth);
			noticeActivity.publishStopTime = String.valueOf(noticeActivity.publishStopCalendar.getTimeInMillis());
		} else if (viewId == R.id.due_start_time_text) {
			noticeActivity.dueStartCalendar.set(year, monthOfYear, dayOfMonth);
			noticeActivity.dueStartTime = String.valueOf(noticeActivity.dueStartCalendar.getTimeInMillis());
		} else if (viewId == R.id.due_stop_time_text) {
			noticeActivity.dueStopCalendar.set(year, monthOfYear, dayOfMonth);
			noticeActivity.dueStopTime = String.valueOf(noticeActivity.dueStopCalendar.getTimeInMillis());
		}

		// DatePicker months are zero based, so one is added before formatting; picking month index
		// 0 passes 1. The text is set even when no branch above matched the id.
		timeText.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
	}
}
