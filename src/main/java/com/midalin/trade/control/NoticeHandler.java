/*
 * Runs the notice dialog's UI steps from message codes. Code 1 moves past an agreed notice, and 2
 * opens the confirm-exit alert wired to ConfirmExitListener and CancelDismissListener. Code 3
 * toasts the server's error text, and 4 toasts a generic failure. Other codes only reach the base
 * Handler.
 */
package com.midalin.trade.control;

import android.os.Handler;
import android.os.Message;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

class NoticeHandler extends Handler {
    final InstitutionNoticeDialog dialog;

    NoticeHandler(InstitutionNoticeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            if (InstitutionNoticeDialog.noticeDialog != null
                    && InstitutionNoticeDialog.noticeDialog.isShowing()) {
                // The dialog is cancelled and the static field cleared first, so showNext sees
                // nothing showing and builds a new dialog.
                InstitutionNoticeDialog.noticeDialog.cancel();
                InstitutionNoticeDialog.noticeDialog = null;
            }

            if (dialog.noticeIndex < dialog.notices.size()) {
                dialog.showNext();
            } else {
                RiskPromptLoader.getInstance().load(dialog.context);
            }

        } else if (2 == msg.what) {

            // Stops a second alert from stacking when cancel is pressed while one is already open.
            if (dialog.cancelAlert == null || !dialog.cancelAlert.isShowing()) {
                dialog.cancelAlert = DialogToastUtils.showTwoButtonResDialog(dialog.context, R.string.v3_reminder,
                        R.string.v3_institution_cancel_alert, R.string.v3_confirm,
                        new ConfirmExitListener(this), R.string.v3_cancel,
                        new CancelDismissListener(this));
            }
        } else if (3 == msg.what) {
            DialogToastUtils.showToast(dialog.context, msg.getData().getString(
                    "msg"));
        } else if (4 == msg.what) {
            DialogToastUtils.showToastRes(dialog.context, R.string.v3_fail_to_get_date_try);
        }

        super.handleMessage(msg);
    }
}
