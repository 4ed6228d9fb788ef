/*
 * Confirm button of the refer-price (index 1) confirmation dialog. It closes the dialog first,
 * then calls eRescind.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ERescindConfirmListener implements OnClickListener{
	final BuyBackClickListener2 buyBackListener;
	ERescindConfirmListener(BuyBackClickListener2 buyBackListener){
		this.buyBackListener = buyBackListener;
	}
    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        if (buyBackListener.activity.mDialog != null && buyBackListener.activity.mDialog.isShowing()) {
        	buyBackListener.activity.mDialog.dismiss();
        }
        // This runs even when mDialog is null or already hidden, so confirming always submits.
        buyBackListener.activity.eRescind();
        NBSEventTraceEngine.onClickEventExit();
    }
}
