/*
 * Handles clicks on the notice list screen. Only the back button does anything: it finishes the
 * activity, inside the trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoticeListClickListener implements View.OnClickListener {
	final V3NoticeListActivity noticeListActivity;

	NoticeListClickListener(V3NoticeListActivity noticeListActivity) {
		this.noticeListActivity = noticeListActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			noticeListActivity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
