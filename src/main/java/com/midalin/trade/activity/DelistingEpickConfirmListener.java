/*
 * Handles the confirm button of the specified-mode order dialog. It closes the dialog if it is
 * showing, then calls epick on the activity to place the order.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingEpickConfirmListener implements View.OnClickListener {
	
	final DelistingClickListener owner;
	
	DelistingEpickConfirmListener(DelistingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
		}
		// epick runs even when the dialog was already closed.
		owner.activity.epick();
		NBSEventTraceEngine.onClickEventExit();
	}
}
