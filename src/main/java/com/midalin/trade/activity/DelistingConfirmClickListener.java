/*
 * Confirms a delisting order from the reminder dialog. It closes the dialog held in the activity's
 * mDialog field, then calls the activity's epick, reaching the activity through the
 * ReferPriceDelistingClickListener that created it.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingConfirmClickListener implements View.OnClickListener {
    final ReferPriceDelistingClickListener clickListener;

    DelistingConfirmClickListener(ReferPriceDelistingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (clickListener.activity.mDialog != null
                && clickListener.activity.mDialog.isShowing()) {
            clickListener.activity.mDialog.dismiss();
        }
        // Runs after the dismiss, so the dialog is gone first. This is the same call the click
        // listener makes directly when the reminder flag is off.
        clickListener.activity.epick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
