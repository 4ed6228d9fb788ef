/*
 * Runs the phone password reset screen. Back closes it, and getphone_btn shows the dialog and
 * sends a user-info request with tag 1. Confirm checks three fields, then sends a modify request
 * with tag 3, using the phone from getUserInfoModel when it is loaded.
 */
package com.midalin.trade.activity;

import android.text.TextUtils;
import android.view.View;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhonePwdResetClickListener implements View.OnClickListener {
    final V3PhonePwdResetActivity activity;

    PhonePwdResetClickListener(V3PhonePwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        V3PhonePwdResetActivity activity = this.activity;
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            activity.finish();
        } else if (viewId == R.id.getphone_btn) {
            activity.showDialog();
            activity.conn.sendRequest(ProtocolPacker.buildUserInfo(), AppConfig.sessionId, 1);
        } else if (viewId == R.id.confirm) {
            // Empty checks run in the order new value, repeated value, code, and only the first
            // empty field gets a toast.
            if (activity.newphonenumber_edit != null && TextUtils.isEmpty(activity.newphonenumber_edit.getText().toString())) {
                DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_newphonepwd_hint));
            } else if (activity.rnewphonenumber_edit != null && TextUtils.isEmpty(activity.rnewphonenumber_edit.getText().toString())) {
                DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_confirm_pwd_hint));
            } else if (activity.phonecode_edit != null && TextUtils.isEmpty(activity.phonecode_edit.getText().toString())) {
                DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_authcode_hint));
            } else if (activity.newphonenumber_edit == null || TextUtils.isEmpty(activity.newphonenumber_edit.getText().toString()) || activity.rnewphonenumber_edit == null || TextUtils.isEmpty(activity.rnewphonenumber_edit.getText().toString()) || activity.newphonenumber_edit.getText().toString().equals(activity.rnewphonenumber_edit.getText().toString())) {
                // Sends only when the code and the new value are both present, so null views end
                // the click without a toast.
                if (!(activity.phonecode_edit == null || TextUtils.isEmpty(activity.phonecode_edit.getText().toString()) || activity.newphonenumber_edit == null || TextUtils.isEmpty(activity.newphonenumber_edit.getText().toString()))) {
                    activity.showDialog();
                    // Without loaded user info the phone argument is an empty string; otherwise
                    // the phone from getUserInfoModel is sent.
                    if (activity.getUserInfoModel == null) {
                        activity.conn.sendRequest(ProtocolPacker.buildModPhonePassword("", activity.phonecode_edit.getText().toString(), activity.newphonenumber_edit.getText().toString(), ""), AppConfig.sessionId, 3);
                    } else {
                        activity.conn.sendRequest(ProtocolPacker.buildModPhonePassword(activity.getUserInfoModel.getPhone(), activity.phonecode_edit.getText().toString(), activity.newphonenumber_edit.getText().toString(), ""), AppConfig.sessionId, 3);
                    }
                }
            } else {
                DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_no_same_both_input));
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
