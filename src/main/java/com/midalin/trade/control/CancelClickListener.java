/*
 * Handles the notice dialog's cancel button by posting message 2 to the dialog's handler, where
 * NoticeHandler opens the confirm-exit alert. The tracing-engine enter and exit calls wrap the
 * click.
 */
package com.midalin.trade.control;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final InstitutionNoticeDialog dialog;

    CancelClickListener(InstitutionNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.handler.sendEmptyMessage(2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
