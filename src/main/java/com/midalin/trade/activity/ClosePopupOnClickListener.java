/*
 * Click handler that closes the warning-management popup. It first dismisses and releases any
 * progress dialog still showing. It then dismisses the popup window, sets the adapter's check mode
 * back to 0 and notifies the adapter so the list redraws.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClosePopupOnClickListener implements View.OnClickListener {

    ClosePopupOnClickListener(WarningManagePage ek) {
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
