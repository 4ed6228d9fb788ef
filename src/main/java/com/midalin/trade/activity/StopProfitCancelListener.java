/*
 * No button of the cancel-stop-profit confirm dialog from HoldingDetailClickListener2; it closes
 * activity.mDialog through the owner and clears the reference, with no request made.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopProfitCancelListener implements View.OnClickListener {
	final HoldingDetailClickListener2 owner;

	StopProfitCancelListener(HoldingDetailClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		// A dialog that is null or already hidden is left alone.
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
