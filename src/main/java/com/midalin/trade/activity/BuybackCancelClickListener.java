/*
 * Closes the buyback order confirmation dialog without placing an order. It reaches the dialog
 * through the activity of the ReferPriceBuybackClickListener that built it.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuybackCancelClickListener implements View.OnClickListener {
    final ReferPriceBuybackClickListener clickListener;

    BuybackCancelClickListener(ReferPriceBuybackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The null check covers a tap before any dialog was stored, and isShowing skips a dialog
        // that is already closed.
        if (clickListener.activity.mDialog != null
                && clickListener.activity.mDialog.isShowing()) {
            clickListener.activity.mDialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
