/*
 * Click handler for V3CapitalQueryActivity. Back finishes the activity, and each date label opens
 * a date picker bound to that label. Confirm checks the start and stop calendars against each
 * other and against activity.calendar, hides the keyboard and then calls requestCapitalQuery.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

@NBSInstrumented
class CapitalQueryClickListener implements View.OnClickListener {
	final V3CapitalQueryActivity activity;

	CapitalQueryClickListener(V3CapitalQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		if (viewId == R.id.back_btn) {
			activity.finish();
		} else if (viewId == R.id.confirm_btn) {
			// When both calendars fall on the same year, month and day, startTime is overwritten
			// with stopTime so the two millisecond strings sent to the query match even if their
			// time-of-day fields differ.
			if (activity.startCalendar.get(Calendar.YEAR) == activity.stopCalendar
					.get(Calendar.YEAR)
					&& activity.startCalendar.get(Calendar.MONTH) == activity.stopCalendar
					.get(Calendar.MONTH)
					&& activity.startCalendar.get(Calendar.DAY_OF_MONTH) == activity.stopCalendar
					.get(Calendar.DAY_OF_MONTH)) {// 相同
				activity.startTime = activity.stopTime;
			}

			// The three date checks each show a toast and return, so no query is sent unless start
			// is not after stop and neither date is after activity.calendar.
			if (CommonUtils.isAfterDate(activity.startCalendar, activity.stopCalendar)) {
				DialogToastUtils.showToast(activity,"开始日期不得晚于结束日期");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			if (CommonUtils.isAfterDate(activity.startCalendar, activity.calendar)) {
				DialogToastUtils.showToast(activity,"开始日期不得晚于今天");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (CommonUtils.isAfterDate(activity.stopCalendar, activity.calendar)) {
				DialogToastUtils.showToast(activity,"结束日期不得晚于今天");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Hides the keyboard for both date labels before the query starts.
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(activity.startText.getWindowToken(), 0);
			manager.hideSoftInputFromWindow(activity.stopText.getWindowToken(), 0);

			activity.requestCapitalQuery();
		} else if (viewId == R.id.start_time_text) {
			activity.showTimerPicker(activity.startText);
		} else if (viewId == R.id.stop_time_text) {
			activity.showTimerPicker(activity.stopText);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
