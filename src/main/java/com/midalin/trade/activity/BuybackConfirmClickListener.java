/*
 * Confirms a buyback order from the reminder dialog. It closes the dialog held in the activity's
 * mDialog field, then calls the activity's eRescind, reaching the activity through the
 * ReferPriceBuybackClickListener that created it.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 买入确认
 */
@NBSInstrumented
class BuybackConfirmClickListener implements View.OnClickListener {
    final ReferPriceBuybackClickListener clickListener;

    BuybackConfirmClickListener(ReferPriceBuybackClickListener clickListener) {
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
        clickListener.activity.eRescind();
        NBSEventTraceEngine.onClickEventExit();
    }
}
