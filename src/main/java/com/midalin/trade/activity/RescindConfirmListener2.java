/*
 * Confirm button of the market-price (index 0) confirmation dialog. It closes the dialog, then
 * calls mRescind.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RescindConfirmListener2 implements OnClickListener{
	final BuyBackClickListener2 buyBackListener;
	RescindConfirmListener2(BuyBackClickListener2 buyBackListener){
		this.buyBackListener = buyBackListener;
	}
    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        if (buyBackListener.activity.mDialog != null && buyBackListener.activity.mDialog.isShowing()) {
        	buyBackListener.activity.mDialog.dismiss();
        }
        // This runs whether or not a dialog was showing, so confirming always submits.
        buyBackListener.activity.mRescind();
        NBSEventTraceEngine.onClickEventExit();
    }
}
