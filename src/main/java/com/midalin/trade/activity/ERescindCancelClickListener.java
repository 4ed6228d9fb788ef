/*
 * Cancel handler for the specified-price buyback dialog: it dismisses activity.mDialog when stored
 * and showing and submits nothing, while the field keeps its reference to the dismissed dialog.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ERescindCancelClickListener implements View.OnClickListener {
	final BuyBackHoldClickListener listener;
	
	ERescindCancelClickListener(final BuyBackHoldClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (listener.activity.mDialog != null && listener.activity.mDialog.isShowing()) {
				listener.activity.mDialog.dismiss();
			} 
			NBSEventTraceEngine.onClickEventExit();
	}
}
