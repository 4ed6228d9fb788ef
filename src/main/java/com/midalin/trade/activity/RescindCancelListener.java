/*
 * Cancel button of the buy-back confirmation dialog: dismisses it if it is showing and places no
 * order, and unlike the delisting cancel listener it leaves the mDialog reference set.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RescindCancelListener implements View.OnClickListener {
	final BuyBackClickListener owner;

	RescindCancelListener(BuyBackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (this.owner.activity.mDialog != null && this.owner.activity.mDialog.isShowing()) {
			this.owner.activity.mDialog.dismiss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
