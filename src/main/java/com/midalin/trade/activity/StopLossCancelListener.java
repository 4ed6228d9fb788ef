/*
 * No button of the cancel-stop-loss confirm dialog built by HoldingDetailClickListener2: it
 * dismisses activity.mDialog through its owner and nulls it, sending no request.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopLossCancelListener implements View.OnClickListener {
	final HoldingDetailClickListener2 owner;

	StopLossCancelListener(HoldingDetailClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		// The null and isShowing checks make a second tap do nothing.
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
