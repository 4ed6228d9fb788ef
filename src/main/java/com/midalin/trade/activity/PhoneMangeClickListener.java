/*
 * Drives the phone binding screen, whose mode is held in activity.index. In mode 1 the phone field
 * is editable and confirm sends a bind request; in mode 2 the field is filled from the user info,
 * locked, and confirm sends an unbind request. The code button asks for a verification code, and
 * the two tab texts switch modes. Each request goes through activity.conn with AppConfig.sessionId
 * and a tag: 1 for the code request, 2 for bind, 3 for unbind.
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
class PhoneMangeClickListener implements View.OnClickListener {
    final V3PhoneMangeActivity activity;

    PhoneMangeClickListener(V3PhoneMangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        V3PhoneMangeActivity activity = this.activity;
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            activity.finish();
        } else if (viewId == R.id.getcode_btn) {
            String type;
            // In mode 1 the code type is "2" and an empty phone field shows a hint toast; in any
            // other mode the type is "1" and an empty field is ignored with no message and no
            // request.
            if (activity.index == 1) {
                type = "2";
                if (activity.phone_edit != null) {
                    if (TextUtils.isEmpty(activity.phone_edit.getText().toString())) {
                        DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_phone_hint));
                    } else {
                        // The progress dialog is shown before the request goes out, in each branch
                        // that sends one.
                        activity.showDialog();
                        activity.conn.sendRequest(ProtocolPacker.buildPhoneValidCodeWithType(activity.phone_edit.getText().toString(), "", type), AppConfig.sessionId, 1);
                    }
                }
            } else if (activity.phone_edit != null && !TextUtils.isEmpty(activity.phone_edit.getText().toString())) {
                type = "1";
                activity.showDialog();
                activity.conn.sendRequest(ProtocolPacker.buildPhoneValidCodeWithType(activity.phone_edit.getText().toString(), "", type), AppConfig.sessionId, 1);
            }
        } else if (viewId == R.id.confrim) {
            // Checks run phone first, then code, so only the first empty field is reported. The
            // last guard repeats both checks with null views included, so a null edit view ends
            // the click with no toast and no request.
            if (activity.index == 1) {
                if (activity.phone_edit != null && TextUtils.isEmpty(activity.phone_edit.getText().toString())) {
                    DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_phone_hint));
                } else if (activity.authcode_edit != null && TextUtils.isEmpty(activity.authcode_edit.getText().toString())) {
                    DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_authcode_hint));
                } else if (!(activity.phone_edit == null || TextUtils.isEmpty(activity.phone_edit.getText().toString()) || activity.authcode_edit == null || TextUtils.isEmpty(activity.authcode_edit.getText().toString()))) {
                    activity.showDialog();
                    activity.conn.sendRequest(ProtocolPacker.buildBindPhone(activity.phone_edit.getText().toString(), activity.authcode_edit.getText().toString(), "2", ""), AppConfig.sessionId, 2);
                }
            } else if (activity.index == 2) {
                if (activity.phone_edit != null && TextUtils.isEmpty(activity.phone_edit.getText().toString())) {
                    DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_phone_hint));
                } else if (activity.authcode_edit != null && TextUtils.isEmpty(activity.authcode_edit.getText().toString())) {
                    DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_authcode_hint));
                } else if (!(activity.phone_edit == null || TextUtils.isEmpty(activity.phone_edit.getText().toString()) || activity.authcode_edit == null || TextUtils.isEmpty(activity.authcode_edit.getText().toString()))) {
                    activity.showDialog();
                    activity.conn.sendRequest(ProtocolPacker.buildUnbindPhone(activity.phone_edit.getText().toString(), activity.authcode_edit.getText().toString(), ""), AppConfig.sessionId, 3);
                }
            }
        } else if (viewId == R.id.binding_phone_text) {
            // Switching to mode 1 happens only from mode 2; tapping this tab while already in mode
            // 1 leaves the form as it is.
            if (activity.index == 2) {
                activity.index = 1;
                activity.phone_edit.setText("");
                activity.phone_edit.setEnabled(true);
                activity.bindingtextvalue.setText("未绑定");
                activity.binding_phone_text.setBackgroundColor(-7829368);
                activity.unbinding_phone_text.setBackgroundColor(-16777216);
                activity.binding_phone_text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_title_choiced_blue_left_press));
                activity.unbinding_phone_text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_title_unchoiced_blue_right));
                activity.binding_phone_text.setTextColor(-1);
                // Calls stopRefresh and clears the code field, so a code typed in the other mode
                // does not carry over.
                activity.stopRefresh();
                activity.authcode_edit.setText("");
            }
        } else if (viewId == R.id.unbinding_phone_text) {
            // Unlike the bind tab, this branch also runs when index is already 2, refilling the
            // phone from getUserInfoModel, which must be non-null here.
            activity.index = 2;
            activity.phone_edit.setText(activity.getUserInfoModel.getPhone());
            activity.phone_edit.setEnabled(false);
            activity.bindingtextvalue.setText("已绑定");
            activity.binding_phone_text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_title_unchoiced_blue_left));
            activity.unbinding_phone_text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_title_choiced_blue_right_press));
            activity.unbinding_phone_text.setTextColor(-1);
            activity.stopRefresh();
            activity.authcode_edit.setText("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
