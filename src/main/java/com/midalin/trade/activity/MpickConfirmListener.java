/*
 * Confirm button of the delisting confirmation dialog: dismisses and clears mDialog when it is
 * showing, then calls mpick to submit, so the order goes out even if the dialog had already
 * closed.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MpickConfirmListener implements View.OnClickListener {
	final DelistingClickListener2 owner;

	MpickConfirmListener(DelistingClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (this.owner.activity.mDialog != null && this.owner.activity.mDialog.isShowing()) {
			this.owner.activity.mDialog.dismiss();
			this.owner.activity.mDialog = null;
		}
		this.owner.activity.mpick();
		NBSEventTraceEngine.onClickEventExit();
	}
}
