/*
 * Routes button clicks by view id: back finishes the activity, and refresh shows a dialog and
 * calls requestTrustQuery again. Any other id does nothing beyond the trace calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TrustQueryListClickListener implements View.OnClickListener {
	final V3TrustQueryListActivity activity;

	TrustQueryListClickListener(V3TrustQueryListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int btnId = v.getId();
		if (btnId == R.id.back_btn) {
			activity.finish();
		} else if (btnId == R.id.refresh_btn) {
			activity.showDialog();
			activity.requestTrustQuery();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
