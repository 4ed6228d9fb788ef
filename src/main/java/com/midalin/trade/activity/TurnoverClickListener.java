/*
 * Click handler for the turnover query list screen that finishes it on the back button; other ids
 * only pass through the trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TurnoverClickListener implements View.OnClickListener {
	final V3ReportTurnoverQueryListActivity activity;

	TurnoverClickListener(
			V3ReportTurnoverQueryListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (view.getId() == R.id.back_btn)
			this.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
