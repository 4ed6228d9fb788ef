/*
 * Runs when the user confirms leaving from the cancel alert. It closes the alert, broadcasts
 * "v3_finish" to local receivers, sends a logoff, stops the quotation and heartbeat services,
 * clears AppCache, and closes the notice dialog. These mirror TradeSessionManager.logout, but go
 * through the notice dialog's own sender and context.
 */
package com.midalin.trade.control;

import android.content.Intent;
import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.service.V3HeartService;
import com.midalin.trade.service.V3TradeQuotationService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmExitListener implements View.OnClickListener {
    final NoticeHandler noticeHandler;

    ConfirmExitListener(NoticeHandler noticeHandler) {
        this.noticeHandler = noticeHandler;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (noticeHandler.dialog.cancelAlert != null
                && noticeHandler.dialog.cancelAlert.isShowing()) {
            noticeHandler.dialog.cancelAlert.dismiss();
            noticeHandler.dialog.cancelAlert = null;
        }

        noticeHandler.dialog.sendBroadcast2("v3_finish");
        // The logoff goes out as request type 2, which the dialog's onFinish has no case for, so
        // its reply is ignored. The sender exists here because the dialog only shows when it had
        // notices.
        noticeHandler.dialog.requestCancel();

        noticeHandler.dialog.context.stopService(new Intent(
                noticeHandler.dialog.context, V3TradeQuotationService.class));
        noticeHandler.dialog.context.stopService(new Intent(
                noticeHandler.dialog.context, V3HeartService.class));
        AppCache.getInstance().resetAll();
        if (InstitutionNoticeDialog.noticeDialog != null
                && InstitutionNoticeDialog.noticeDialog.isShowing()) {
            InstitutionNoticeDialog.noticeDialog.dismiss();
            InstitutionNoticeDialog.noticeDialog = null;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
