/*
 * Cancel button of the refer-price (index 1) confirmation dialog. It dismisses activity.mDialog
 * and sends nothing.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ERescindCancelListener implements OnClickListener{
	final BuyBackClickListener2 buyBackListener;
	ERescindCancelListener(BuyBackClickListener2 buyBackListener){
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
