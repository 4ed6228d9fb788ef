/*
 * Finishes the activity it was built with on any click, without checking which view was pressed.
 * The call is wrapped in the trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TrustQueryDetailClickListener implements View.OnClickListener {
	final V3TrustQueryDetailActivity activity;

	TrustQueryDetailClickListener(V3TrustQueryDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
