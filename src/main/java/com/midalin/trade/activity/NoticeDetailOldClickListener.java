/*
 * Handles clicks on the old notice detail screen. Only the back button is acted on, finishing the
 * activity; any other id is ignored between the paired trace calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoticeDetailOldClickListener implements View.OnClickListener {
	final V3NoticeDetailOldActivity noticeDetailOldActivity;

	NoticeDetailOldClickListener(V3NoticeDetailOldActivity noticeDetailOldActivity) {
		this.noticeDetailOldActivity = noticeDetailOldActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		int id = v.getId();
		if (id == R.id.back_btn) {
			noticeDetailOldActivity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
