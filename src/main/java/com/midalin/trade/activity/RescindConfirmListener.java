/*
 * Confirm button of the buy-back confirmation dialog: dismisses it if it is showing, keeping the
 * mDialog reference, then calls mRescind, which runs whether or not the dialog was still on
 * screen.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RescindConfirmListener implements View.OnClickListener {
	final BuyBackClickListener owner;

	RescindConfirmListener(BuyBackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (this.owner.activity.mDialog != null && this.owner.activity.mDialog.isShowing()) {
			this.owner.activity.mDialog.dismiss();
		}
		this.owner.activity.mRescind();
		NBSEventTraceEngine.onClickEventExit();
	}
}
