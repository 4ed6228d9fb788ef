/*
 * Confirm handler for the market-price buyback dialog: it dismisses and clears the stored dialog,
 * then submits the order through the activity's mRescind.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyBackConfirmClickListener implements View.OnClickListener {
	final BuyBackHoldClickListener listener;
	
	BuyBackConfirmClickListener(final BuyBackHoldClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (listener.activity.mDialog != null && listener.activity.mDialog.isShowing()) {
				listener.activity.mDialog.dismiss();
				listener.activity.mDialog = null;
			}
			// Dismissal comes before the order call; isShowToast is static, so setting it after
			// mRescind affects every instance of the activity.
			listener.activity.mRescind();
			V3BuyBackHoldActivity.isShowToast = true;
			NBSEventTraceEngine.onClickEventExit();
	}
}
