/*
 * Yes button of the cancel-stop-loss confirm dialog built by HoldingDetailClickListener2: it
 * reaches the holding detail activity through its owner, closes the dialog, then calls
 * requestStopLoss.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopLossConfirmListener implements View.OnClickListener {
	final HoldingDetailClickListener2 owner;

	StopLossConfirmListener(HoldingDetailClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
		// The request is sent even when the dialog was already gone.
		owner.activity.requestStopLoss();
        NBSEventTraceEngine.onClickEventExit();
	}
}
