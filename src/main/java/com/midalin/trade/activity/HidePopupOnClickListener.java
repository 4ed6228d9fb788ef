/*
 * Click handler that hides the warning-management popup. It drops any visible progress dialog
 * first, then dismisses the popup window. Finally it returns the adapter to check mode 0 and
 * notifies it so the list redraws without selection.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HidePopupOnClickListener implements View.OnClickListener {

    HidePopupOnClickListener(WarningManagePage ek) {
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
