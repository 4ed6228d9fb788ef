/*
 * Click handler on the forgot-password screen whose only work is opening the activity's popup
 * through initPopupWindow, between the event-trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ForgetPwdPopupListener implements View.OnClickListener {
	final V3LoginForgetPwdActivity activity;

	ForgetPwdPopupListener(V3LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		activity.initPopupWindow();
        NBSEventTraceEngine.onClickEventExit();
	}
}
