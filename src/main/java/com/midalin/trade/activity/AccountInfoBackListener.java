/*
 * Click handler for V3AccountInfoActivity that finishes the activity on the back button and
 * ignores other views. Each click is wrapped in paired enter and exit calls to the event-trace
 * engine.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AccountInfoBackListener implements View.OnClickListener {
	final V3AccountInfoActivity activity;


	AccountInfoBackListener(V3AccountInfoActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v.getId() == R.id.back_btn) {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
