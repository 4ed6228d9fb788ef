/*
 * Routes clicks on the report query screen: back, the report type popup, reset, query and the two
 * date labels. A query goes out only after the dates pass ordering, not-after-today and
 * at-most-one-month checks and a report type is chosen; each rejection shows a toast and returns
 * early. The request is sent through the activity's connection with a request code picked by the
 * report type index.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.ReportRequestBuilder;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

@NBSInstrumented
class ReportQueryClickListener  implements View.OnClickListener {

	final V3ReportQueryActivity activity;

	ReportQueryClickListener(V3ReportQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		if (id == R.id.back_btn)
			this.activity.finish();
		else if (id == R.id.report_type_btn) {
			this.activity.showPopupWindow((Button) view,
					this.activity.strs);
		} else if (id == R.id.reset_button) {
			// Reset builds both calendars fresh, lets initCalendar set their defaults, then
			// reprints them; Calendar fields 1, 2 and 5 are year, zero-based month and day of
			// month, hence the month plus one.
			this.activity.report_type_btn.setText("");
			this.activity.startText.setText("");
			this.activity.stopText.setText("");
			this.activity.calendar = AppCache.getInstance().getCalendar();
			this.activity.startCalendar = Calendar.getInstance();
			this.activity.stopCalendar = Calendar.getInstance();
			this.activity.initCalendar(this.activity.startCalendar,
					this.activity.stopCalendar);
			this.activity.startText.setText(this.activity.startCalendar.get(1) + "/"
					+ CommonUtils.formatMonthDay(
							this.activity.startCalendar.get(2) + 1,
							this.activity.startCalendar.get(5)));
			this.activity.stopText.setText(this.activity.stopCalendar.get(1) + "/"
					+ CommonUtils.formatMonthDay(
							this.activity.stopCalendar.get(2) + 1,
							this.activity.stopCalendar.get(5)));
			// Index 0 selects the first report type, so a reset never leaves the type unchosen.
			this.activity.index =0;
			this.activity.report_type_btn
					.setText(this.activity.strs[this.activity.index]);
		} else if (id == R.id.query_button) {
			// When both dates fall on the same day, the start time string is made equal to the
			// stop time string before sending.
			if (this.activity.startCalendar.get(1) == this.activity.stopCalendar.get(1)
					&& this.activity.startCalendar.get(2) == this.activity.stopCalendar
							.get(2)
					&& this.activity.startCalendar.get(5) == this.activity.stopCalendar
							.get(5))
				this.activity.startTime = this.activity.stopTime;
			if (CommonUtils.isAfterDate(this.activity.startCalendar,
					this.activity.stopCalendar)) {
				DialogToastUtils.showToastRes(this.activity, R.string.v3_startdate_no_greater_than_enddate);
				// Each early return calls the exit trace first so the enter and exit calls stay
				// paired.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Neither date may be after activity.calendar, which reset reloads from the app cache.
			if (CommonUtils.isAfterDate(this.activity.startCalendar, this.activity.calendar)) {
				DialogToastUtils.showToastRes(this.activity, R.string.v3_startdate_no_greater_than_today);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			if (CommonUtils.isAfterDate(this.activity.stopCalendar, this.activity.calendar)) {
				DialogToastUtils.showToastRes(this.activity, R.string.v3_enddate_no_greater_than_today);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			// More than one year apart is rejected outright; one year apart passes only from
			// December (month 11) into January (month 0) with the stop day not past the start day,
			// e.g. Dec 15 to Jan 15 passes and Jan 16 fails.
			if (this.activity.stopCalendar.get(1) - this.activity.startCalendar.get(1) > 1) {
				DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
				NBSEventTraceEngine.onClickEventExit();
				return;
			} 
			
			if (this.activity.stopCalendar.get(1) - this.activity.startCalendar.get(1) == 1) {
				if (this.activity.startCalendar.get(2) <= 10) {
					DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				
				if (this.activity.startCalendar.get(2) == 11) {
					if (this.activity.stopCalendar.get(2) >= 1) {
						DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					} else if (this.activity.stopCalendar.get(2) == 0
							&& this.activity.stopCalendar.get(5) > this.activity.startCalendar.get(5)) {
						DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					} 
				}
			} else if (this.activity.stopCalendar.get(1) == this.activity.startCalendar.get(1)) {
				if (this.activity.stopCalendar.get(2) - this.activity.startCalendar.get(2) > 1) {
					DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (this.activity.stopCalendar.get(2) - this.activity.startCalendar.get(2) == 1) {
					if (this.activity.stopCalendar.get(5) > this.activity.startCalendar.get(5)) {
						DialogToastUtils.showToast(this.activity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
			}
			
			// Index -1 means no type is chosen and only a toast is shown; index 2 asks for the
			// report version with request code 2, and any other index sends the report query with
			// code 1.
			if (this.activity.index == -1)
				DialogToastUtils.showToast(this.activity, "请选择一个报表类型");
			else if (this.activity.index == 2){
				// The keyboard is hidden for both date labels and the progress dialog shown before
				// the request goes out.
				InputMethodManager imm = (InputMethodManager) this.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.activity.startText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						this.activity.stopText.getWindowToken(), 0);
				this.activity.showDialog();
				this.activity.conn.sendRequest(ReportRequestBuilder
						.buildGetReportVersion(), AppConfig.deviceToken, 2);
			}else{
				InputMethodManager imm = (InputMethodManager) this.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.activity.startText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						this.activity.stopText.getWindowToken(), 0);
				this.activity.showDialog();
				
				// The query carries the type index as a string, the start and stop millisecond
				// strings, then "1" and 32767 as given here.
				this.activity.conn.sendRequest(ReportRequestBuilder
						.buildReportQuery(String.valueOf(this.activity.index),
								this.activity.startTime,this.activity.stopTime,"1",Integer.toString(32767)),
						AppConfig.deviceToken, 1);
			}
				
		} else if (id == R.id.start_time_text) {
			// Date labels open the picker; its DateSetListener writes the choice back into the
			// matching fields.
			this.activity.showTimerPicker(this.activity.startText);
				
		} else if (id == R.id.stop_time_text) {
			this.activity.showTimerPicker(this.activity.stopText);
			
		} 
		NBSEventTraceEngine.onClickEventExit();
	}
}
