/*
 * Stores a date picked in a dialog into the report query activity, choosing the start or stop
 * fields by the id of the text view the listener was built for.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

	class DateSetListener implements DatePickerDialog.OnDateSetListener {
		final V3ReportQueryActivity activity;
		final TextView view;

		DateSetListener(V3ReportQueryActivity activity,
				TextView view) {
			this.activity = activity;
			this.view = view;
		}

		public void onDateSet(DatePicker datePicker,
				int year, int month, int dayOfMonth) {
			int id = view.getId();
			if (id == R.id.start_time_text) {
				// The picker's month is zero-based, so the label adds one (month 0 shows as 1)
				// while the calendar keeps it as given; the time string holds the calendar's epoch
				// milliseconds.
				this.activity.startCalendar.set(year, month, dayOfMonth);
				activity.startTime = String.valueOf(activity.startCalendar.getTimeInMillis());
				this.activity.startText.setText(year + "/"
						+ CommonUtils.formatMonthDay(month + 1, dayOfMonth));
			} else if (id == R.id.stop_time_text) {
				this.activity.stopCalendar.set(year, month, dayOfMonth);
				activity.stopTime = String.valueOf(activity.stopCalendar.getTimeInMillis());
				this.activity.stopText.setText(year + "/"
						+ CommonUtils.formatMonthDay(month + 1, dayOfMonth));
			} 
		}
	}
