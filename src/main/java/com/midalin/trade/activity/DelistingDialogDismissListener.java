/*
 * Handles the cancel button of the market-mode order dialog. It closes the activity's dialog if it
 * is still showing and clears mDialog, so no order is sent.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingDialogDismissListener implements View.OnClickListener {
	
	final DelistingClickListener owner;
	
	DelistingDialogDismissListener(DelistingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// The activity is reached through the owning DelistingClickListener, which holds it.
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
			owner.activity.mDialog = null;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
