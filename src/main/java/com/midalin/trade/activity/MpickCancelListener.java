/*
 * Cancel button of the delisting confirmation dialog: dismisses the dialog if it is showing and
 * clears mDialog, so a later prompt starts from a null reference; no order is placed.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MpickCancelListener implements View.OnClickListener {
	final DelistingClickListener2 owner;

	MpickCancelListener(DelistingClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (this.owner.activity.mDialog != null && this.owner.activity.mDialog.isShowing()) {
			this.owner.activity.mDialog.dismiss();
			this.owner.activity.mDialog = null;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
