/*
 * Handles the holding query screen's buttons: back finishes the activity and refresh calls
 * requestHoldQuery to reload; any other view id only records the trace enter and exit.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingQueryClickListener implements View.OnClickListener {
	final V3HoldingQueryActivity activity;

	HoldingQueryClickListener(V3HoldingQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v,this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.refresh_btn) {
			activity.requestHoldQuery();
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
