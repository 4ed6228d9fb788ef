/*
 * Date picker callback for V3CapitalQueryActivity that writes the picked date into the start or
 * stop fields, choosing by the id of the label it was built with. A label with any other id is
 * ignored.
 */
package com.midalin.trade.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

class CapitalQueryDateSetListener implements DatePickerDialog.OnDateSetListener {
	final V3CapitalQueryActivity activity;
	final TextView timeView;

	CapitalQueryDateSetListener(V3CapitalQueryActivity activity, TextView timeView) {
		this.activity = activity;
		this.timeView = timeView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		int viewId = timeView.getId();
		if (viewId == R.id.start_time_text) {
			// Calendar.set with three arguments changes only year, month and day, and the time of
			// day is kept. The month from the picker is zero-based, so 0 is shown as 1 through
			// formatMonthDay.
			activity.startCalendar.set(year, monthOfYear, dayOfMonth);
			activity.startTime = String.valueOf(activity.startCalendar.getTimeInMillis());
			activity.startText.setText(year + "/"
					+ CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		} else if (viewId == R.id.stop_time_text) {
			activity.stopCalendar.set(year, monthOfYear, dayOfMonth);
			activity.stopTime = String.valueOf(activity.stopCalendar.getTimeInMillis());
			activity.stopText.setText(year + "/"
					+ CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		}
	}
}
