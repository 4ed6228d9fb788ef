/*
 * Cancel handler for the market-price buyback confirmation dialog built by
 * BuyBackHoldClickListener; it reaches the activity through that listener and only closes a dialog
 * that is stored and showing, starting no order.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyBackCancelClickListener implements View.OnClickListener {
	final BuyBackHoldClickListener listener;
	
	BuyBackCancelClickListener(final BuyBackHoldClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (listener.activity.mDialog != null && listener.activity.mDialog.isShowing()) {
				listener.activity.mDialog.dismiss();
				// Clearing the field marks that no dialog is open, so the null checks in these
				// dialog listeners skip it afterwards.
				listener.activity.mDialog = null;
			}
			NBSEventTraceEngine.onClickEventExit();
	}
}
