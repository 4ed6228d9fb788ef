/*
 * Handles the confirm button of the market-mode order dialog. It closes and clears the activity's
 * dialog, then calls mpick to place the market-price order.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingMpickDialogListener implements View.OnClickListener {
	
	final DelistingClickListener owner;
	
	DelistingMpickDialogListener(DelistingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
		// The order is placed whether or not the dialog was still showing.
		owner.activity.mpick();
		NBSEventTraceEngine.onClickEventExit();
	}
}
