/*
 * Closes the delisting order confirmation dialog without placing an order. It reaches the dialog
 * through the activity of the ReferPriceDelistingClickListener that built it.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingCancelClickListener implements View.OnClickListener {
    final ReferPriceDelistingClickListener clickListener;

    DelistingCancelClickListener(ReferPriceDelistingClickListener clickListener) {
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
