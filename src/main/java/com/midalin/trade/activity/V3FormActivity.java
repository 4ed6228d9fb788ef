/*
 * Base of the V3 form and query screens. setFormView must run in onCreate before any request,
 * since it creates the sender every subclass uses. Replies come to onFinish, which closes the
 * progress dialog, reports a transport failure itself and passes only delivered replies to
 * onReply. done lets a subclass report the result of a change.
 */
package com.midalin.trade.activity;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * A V3 screen that sends a form or a query and closes with the module ("v3_finish"): the sender,
 * the replies (a network error is only said), and the toast of a change.
 */
abstract class V3FormActivity extends V3BaseActivity implements FinishListener {

    HttpSender conn;

    /**
     * Shows the layout with its sender; the screen closes with the module.
     */
    void setFormView(int layout) {
        setContentView(layout);
        conn = new HttpSender(this);
        // Paired with the unregister in onDestroy, so every form closes when "v3_finish" is
        // broadcast.
        registerBoradcastReceiver("v3_finish");
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // Dismissed before the branch, so the dialog closes whether the request failed or not.
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        onReply(response, token);
    }

    /**
     * A reply that came, with the token it was asked with.
     */
    abstract void onReply(byte[] response, int token);

    /**
     * Whether the change went through: says this text if so, why not otherwise.
     */
    boolean done(BaseResponse result, String doneText) {
        // Code 0 counts as done. The boolean lets callers decide whether to close or stay.
        if (result.getCode() == 0) {
            DialogToastUtils.showToast(this, doneText);
            return true;
        }
        DialogToastUtils.showToast(this, result.getErrorMessage());
        return false;
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
