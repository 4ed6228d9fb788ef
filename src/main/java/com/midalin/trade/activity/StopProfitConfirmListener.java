/*
 * Yes button of the cancel-stop-profit confirm dialog from HoldingDetailClickListener2: through
 * its owner it dismisses and nulls activity.mDialog, then calls requestStopProfit on the holding
 * detail activity.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopProfitConfirmListener implements View.OnClickListener {
	final HoldingDetailClickListener2 owner;

	StopProfitConfirmListener(HoldingDetailClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
		// Dismissal comes first, so the dialog is closed before the request begins.
		owner.activity.requestStopProfit();
        NBSEventTraceEngine.onClickEventExit();
	}
}
