/*
 * Handles the cancel choice of the confirm-exit alert. It closes the alert and clears the dialog's
 * cancelAlert field, so the next cancel click builds a fresh alert while the notice dialog stays
 * open.
 */
package com.midalin.trade.control;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelDismissListener implements View.OnClickListener {
    final NoticeHandler noticeHandler;

    CancelDismissListener(NoticeHandler noticeHandler) {
        this.noticeHandler = noticeHandler;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The null and isShowing checks make a click after the alert has closed do nothing.
        if (noticeHandler.dialog.cancelAlert != null
                && noticeHandler.dialog.cancelAlert.isShowing()) {
            noticeHandler.dialog.cancelAlert.dismiss();
            noticeHandler.dialog.cancelAlert = null;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
