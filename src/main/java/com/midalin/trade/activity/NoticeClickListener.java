/*
 * Handles taps on the notice query screen. The two tab buttons set the activity's index and swap
 * their backgrounds, and the four date texts open date pickers. The inquire button checks the
 * publish range, and on the due tab also the due range, for order, today and a one month span. It
 * then cleans the title and sends a notice list query through the activity's connection. All state
 * is kept in fields of V3NoticeActivity that this listener reads and writes.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.NoticeRequestBuilder;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
class NoticeClickListener implements View.OnClickListener {
	final V3NoticeActivity noticeActivity;

	NoticeClickListener(V3NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		int id = v.getId();
		if (id == R.id.back_btn) {
			noticeActivity.finish();
		} else if (id == R.id.vaild_notice_button) {
			// index records the active tab, 1 for validity notices and 2 for due date notices. The
			// inquire branch reads it to decide whether to check due dates and which query to
			// send.
			noticeActivity.index = 1; // 有效期通知
			noticeActivity.validNoticeButton.setBackgroundResource(R.drawable.v3_button_big_orange);
			noticeActivity.dueNoticeButton.setBackgroundResource(R.drawable.v3_unchoiced_bg);
			// lostLayout is hidden on tab 1 and shown on tab 2, matching the rule that due dates
			// are used only when index is 2.
			noticeActivity.lostLayout.setVisibility(View.GONE);
		} else if (id == R.id.due_notice_button) {// 失效日期通知
			noticeActivity.index = 2;
			noticeActivity.validNoticeButton.setBackgroundResource(R.drawable.v3_unchoiced_bg);
			noticeActivity.dueNoticeButton.setBackgroundResource(R.drawable.v3_button_big_orange);
			noticeActivity.lostLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.publish_start_time_text) {
			// Each of the four date fields opens a picker for its own TextView.
			// NoticeDatePickerListener writes the picked date back into the matching calendar and
			// time string.
			noticeActivity.showTimerPicker(noticeActivity.publishStartTimeText);
		} else if (id == R.id.publish_stop_time_text) {
			noticeActivity.showTimerPicker(noticeActivity.publishStopTimeText);
		} else if (id == R.id.due_start_time_text) {
			noticeActivity.showTimerPicker(noticeActivity.dueStartTimeText);
		} else if (id == R.id.due_stop_time_text) {
			noticeActivity.showTimerPicker(noticeActivity.dueStopTimeText);
		} else if (id == R.id.inquire_button) {
			// When start and stop fall on the same calendar day, the start time string is replaced
			// by the stop string, so both are sent equal. Only the string changes; the Calendar
			// keeps the picked date, so the checks below still use it.
			if (noticeActivity.publishStartCalendar.get(Calendar.YEAR) == noticeActivity.publishStopCalendar.get(Calendar.YEAR)
					&& noticeActivity.publishStartCalendar.get(Calendar.MONTH) == noticeActivity.publishStopCalendar.get(Calendar.MONTH)
					&& noticeActivity.publishStartCalendar.get(Calendar.DAY_OF_MONTH) == noticeActivity.publishStopCalendar.get(Calendar.DAY_OF_MONTH)) {
				// 错误日期修正
				noticeActivity.publishStartTime = noticeActivity.publishStopTime;
			}

			// Each failed check shows a toast and returns. onClickEventExit is called before every
			// early return, so the trace enter at the top always gets a matching exit.
			if (CommonUtils.isAfterDate(noticeActivity.publishStartCalendar, noticeActivity.publishStopCalendar)) {
				DialogToastUtils.showToast(noticeActivity, "发布开始时间不得晚于结束时间");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// calendar is the reference date that the messages call today, and neither publish
			// date may pass it.
			if (CommonUtils.isAfterDate(noticeActivity.publishStartCalendar, noticeActivity.calendar)) {
				DialogToastUtils.showToast(noticeActivity, "发布开始日期不得晚于今天");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			if (CommonUtils.isAfterDate(noticeActivity.publishStopCalendar, noticeActivity.calendar)) {
				DialogToastUtils.showToast(noticeActivity, "发布结束日期不得晚于今天");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// 发布时间不得晚于一个月
			if ((noticeActivity.publishStopCalendar.get(Calendar.YEAR) - noticeActivity.publishStartCalendar.get(Calendar.YEAR)) > 1) {
				DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if ((noticeActivity.publishStopCalendar.get(Calendar.YEAR) - noticeActivity.publishStartCalendar.get(Calendar.YEAR)) == 1) {

				// A one year gap passes only from December into January. Any start month up to
				// November is rejected, and so is a stop month after January. Example: start Dec
				// 15 and stop Jan 20 of the next year gives 20 > 15 and is rejected, while a stop
				// of Jan 15 passes.
				if (noticeActivity.publishStartCalendar.get(Calendar.MONTH) <= 10) {
					DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (noticeActivity.publishStartCalendar.get(Calendar.MONTH) == 11 && noticeActivity.publishStopCalendar.get(Calendar.MONTH) >= 1) {
					DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (noticeActivity.publishStartCalendar.get(Calendar.MONTH) == 11 && noticeActivity.publishStopCalendar.get(Calendar.MONTH) == 0
						&& noticeActivity.publishStopCalendar.get(Calendar.DAY_OF_MONTH) > noticeActivity.publishStartCalendar.get(Calendar.DAY_OF_MONTH)) {
					DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
			} else if (noticeActivity.publishStopCalendar.get(Calendar.YEAR) == noticeActivity.publishStartCalendar.get(Calendar.YEAR)) {
				// Within one year, a gap of two or more months is rejected. A gap of exactly one
				// month passes only when the stop day is not after the start day: Mar 10 to Apr 10
				// passes, and Mar 10 to Apr 11 is rejected.
				if ((noticeActivity.publishStopCalendar.get(Calendar.MONTH) - noticeActivity.publishStartCalendar.get(Calendar.MONTH)) > 1) { // 时间不得大于一个月
					DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (noticeActivity.publishStopCalendar.get(Calendar.MONTH) - noticeActivity.publishStartCalendar.get(Calendar.MONTH) == 1) {
					if (noticeActivity.publishStopCalendar.get(Calendar.DAY_OF_MONTH) > noticeActivity.publishStartCalendar.get(Calendar.DAY_OF_MONTH)) {
						DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
			} // end 发布时间不得晚于一个月

			// 失效时间不得大于一个月
			if (noticeActivity.index == 2) {

				// Due dates are checked only on the due notice tab, with the same same-day
				// correction and month rules as the publish dates. Unlike the publish dates, they
				// are not compared with today, and start-after-stop is checked only after the span
				// rules.
				if (noticeActivity.dueStartCalendar.get(Calendar.YEAR) == noticeActivity.dueStopCalendar.get(Calendar.YEAR)
						&& noticeActivity.dueStartCalendar.get(Calendar.MONTH) == noticeActivity.dueStopCalendar.get(Calendar.MONTH)
						&& noticeActivity.dueStartCalendar.get(Calendar.DAY_OF_MONTH) == noticeActivity.dueStopCalendar.get(Calendar.DAY_OF_MONTH)) {
					// 错误日期修正
					noticeActivity.dueStartTime = noticeActivity.dueStopTime;
				}

				if ((noticeActivity.dueStopCalendar.get(Calendar.YEAR) - noticeActivity.dueStartCalendar.get(Calendar.YEAR)) > 1) {
					DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if ((noticeActivity.dueStopCalendar.get(Calendar.YEAR) - noticeActivity.dueStartCalendar.get(Calendar.YEAR)) == 1) {

					if (noticeActivity.dueStartCalendar.get(Calendar.MONTH) <= 10) {
						DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					} else if (noticeActivity.dueStartCalendar.get(Calendar.MONTH) == 11 && noticeActivity.dueStopCalendar.get(Calendar.MONTH) >= 1) {
						DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					} else if (noticeActivity.dueStartCalendar.get(Calendar.MONTH) == 11 && noticeActivity.dueStopCalendar.get(Calendar.MONTH) == 0
							&& noticeActivity.dueStopCalendar.get(Calendar.DAY_OF_MONTH) > noticeActivity.dueStartCalendar.get(Calendar.DAY_OF_MONTH)) {
						DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				} else if (noticeActivity.dueStopCalendar.get(Calendar.YEAR) == noticeActivity.dueStartCalendar.get(Calendar.YEAR)) {

					if ((noticeActivity.dueStopCalendar.get(Calendar.MONTH) - noticeActivity.dueStartCalendar.get(Calendar.MONTH)) > 1) {
						DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
						NBSEventTraceEngine.onClickEventExit();
						return;
					} else if (noticeActivity.dueStopCalendar.get(Calendar.MONTH) - noticeActivity.dueStartCalendar.get(Calendar.MONTH) == 1) {
						if (noticeActivity.dueStopCalendar.get(Calendar.DAY_OF_MONTH) > noticeActivity.dueStartCalendar.get(Calendar.DAY_OF_MONTH)) {
							DialogToastUtils.showToast(noticeActivity, "查询日期间隔不能大于一个月");
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
					}
				}

				// A reversed due range passes the span rules because the year or month difference
				// is negative. Example: start May and stop March of the same year give a
				// difference of -2, so it is caught here instead.
				if (CommonUtils.isAfterDate(noticeActivity.dueStartCalendar, noticeActivity.dueStopCalendar)) {
					DialogToastUtils.showToast(noticeActivity, "失效开始时间不得晚于结束时间");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}

			} // end 失效日期不得大于一个月

			String noticeTitleStr = noticeActivity.noticeTitle.getText().toString();
			// Control characters 0x00–0x08, 0x0B–0x0C and 0x0E–0x1F are removed, which keeps tab,
			// line feed and carriage return. The replace calls below then drop &, both quote
			// marks, angle brackets and $. Example: a title a<b>&c becomes abc.
			String pattern = "[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]"; // 控制字符
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(noticeTitleStr);
			noticeTitleStr = m.replaceAll(""); // 去除非法字符串~~
			noticeTitleStr = noticeTitleStr.replace("&", ""); // 去除非法字符串~~
			noticeTitleStr = noticeTitleStr.replace("\"", "");
			noticeTitleStr = noticeTitleStr.replace("'", "");
			noticeTitleStr = noticeTitleStr.replace(">", "");
			noticeTitleStr = noticeTitleStr.replace("<", "");
			noticeTitleStr = noticeTitleStr.replace("$", "");
			// The progress dialog is shown just before the request is sent.
			noticeActivity.showDialog();
			if (noticeActivity.index == 1) {
				// Tab 1 sends query type "1" with empty due date fields, and tab 2 sends type "2"
				// with both due time strings. Both send the publish range, the cleaned title and
				// "1" as the last argument, over conn with AppConfig.deviceToken.
				byte[] data= NoticeRequestBuilder.buildNoticeListQuery("1","",noticeActivity.publishStartTime,noticeActivity.publishStopTime
						,"","",noticeTitleStr,"1");

				noticeActivity.conn.sendRequest(data, AppConfig.deviceToken,0);
			} else if (noticeActivity.index == 2) {
				byte[] data= NoticeRequestBuilder.buildNoticeListQuery("2","",noticeActivity.publishStartTime,noticeActivity.publishStopTime
						,noticeActivity.dueStartTime,noticeActivity.dueStopTime,noticeTitleStr,"1");
				noticeActivity.conn.sendRequest(data, AppConfig.deviceToken,0);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
