/*
 * Handles the notice dialog's agree button. It sends the set-institution-state request for the
 * current notice, then ignores further clicks until DebounceResetThread turns enabled back on 20
 * seconds later. The reply comes back as request type 1 in InstitutionNoticeDialog.onFinish.
 */
package com.midalin.trade.control;

import android.view.View;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ReportRequestBuilder;
import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ConfirmClickListener implements View.OnClickListener {
    final InstitutionNoticeDialog dialog;
    /**
     * DebounceResetThread sets this back to true from its own thread.
     */
    boolean enabled;

    public ConfirmClickListener(InstitutionNoticeDialog dialog) {
        this.dialog = dialog;
        this.enabled = true;
    }

    private synchronized void disable() {
        this.enabled = false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (enabled) {
            disable();

            if (v.getId() == R.id.btn_gree) {
                // The request carries the requester's token and remark plus the current notice's
                // key. The device token and type 1 go to the sender alongside it.
                byte[] req = ReportRequestBuilder.buildSetInstitutionState(dialog.requester.getToken(), dialog.requester.getRemark(),
                        dialog.currentNotice.getKey());
                dialog.sender.sendAsyncConditional(req, AppConfig.deviceToken,
                        1);
            } else if (v.getId() == R.id.btn_gree) {

            }
            new DebounceResetThread(this).start();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
