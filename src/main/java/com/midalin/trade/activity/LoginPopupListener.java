/*
 * Click handler on the login screen whose only work is opening the activity's popup via
 * initPopupWindow, between the event-trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginPopupListener implements View.OnClickListener {
	final V3LoginActivity activity;

	LoginPopupListener(V3LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		activity.initPopupWindow();
        NBSEventTraceEngine.onClickEventExit();
	}
}
