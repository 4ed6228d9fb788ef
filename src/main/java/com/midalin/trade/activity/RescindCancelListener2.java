/*
 * Cancel button of the market-price (index 0) confirmation dialog. It dismisses activity.mDialog
 * and sends nothing.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RescindCancelListener2 implements OnClickListener{
	final BuyBackClickListener2 buyBackListener;
	RescindCancelListener2(BuyBackClickListener2 buyBackListener){
		this.buyBackListener = buyBackListener;
	}
    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        // Checking for null and isShowing means a dialog that was never created or is already
        // closed is left alone.
        if (buyBackListener.activity.mDialog != null && buyBackListener.activity.mDialog.isShowing()) {
            buyBackListener.activity.mDialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
