/*
 * Click handler that resets the popup state. It dismisses and releases a showing progress dialog,
 * closes the popup window, then sets the adapter's check mode to 0 and notifies it so the list is
 * redrawn.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ResetPopupOnClickListener implements View.OnClickListener {

    ResetPopupOnClickListener(WarningManagePage ek) {
        owner = ek;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
            owner.activity.mDialog.dismiss();
            owner.activity.mDialog = null;
        }
        owner.activity.popupWindow.dismiss();
        owner.activity.adapter.setCheckMode(0);
        owner.activity.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }

    final WarningManagePage owner;
}
