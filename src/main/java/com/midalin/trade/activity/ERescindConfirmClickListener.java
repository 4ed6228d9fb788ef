/*
 * Confirm handler for the specified-price buyback dialog: it dismisses the stored dialog if
 * showing, then submits the order through eRescind.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ERescindConfirmClickListener implements View.OnClickListener {
	final BuyBackHoldClickListener listener;
	
	ERescindConfirmClickListener(final BuyBackHoldClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (listener.activity.mDialog != null && listener.activity.mDialog.isShowing()) {
				listener.activity.mDialog.dismiss();
			}
			// The order call follows dismissal, and isShowToast is static, so setting it
			// afterwards changes it for every instance of the activity.
			listener.activity.eRescind();
			V3BuyBackHoldActivity.isShowToast = true;
			NBSEventTraceEngine.onClickEventExit();
	}
}
