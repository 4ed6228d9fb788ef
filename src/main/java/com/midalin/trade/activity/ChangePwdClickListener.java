/*
 * Drives a two-tab password-change screen. Clicking login_pwd_text or phone_pwd_text sets
 * activity.type to 0 or 1, restyles both tabs, switches the input type of the two new-password
 * fields and empties all three fields. Confirm trims and checks the fields in order. If all checks
 * pass, it calls requestChangePassword with the old value, the new value and the current type. The
 * type field is the state shared with the activity, so the tab clicked last decides the type sent.
 * Until a tab is clicked, type keeps whatever value the activity gave it.
 */
package com.midalin.trade.activity;

import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.midalin.trade.utils.DialogToastUtils;

@NBSInstrumented
class ChangePwdClickListener implements View.OnClickListener {

    final V3ChangePwdActivity activity;

    ChangePwdClickListener(final V3ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back_btn) {
            activity.finish();
        } else if (id == R.id.login_pwd_text) {
            // Type 0 marks the left tab as chosen, and confirm reads it later and passes it to the
            // request.
            activity.type = 0;
            activity.login_pwd_text.setBackgroundColor(Color.GRAY);
            activity.phone_pwd_text.setBackgroundColor(Color.BLACK);
            activity.login_pwd_text.setBackgroundDrawable(activity.res
                    .getDrawable(R.drawable.v3_title_choiced_blue_left_press));
            activity.phone_pwd_text.setBackgroundDrawable(activity.res
                    .getDrawable(R.drawable.v3_title_unchoiced_blue_right));
            activity.login_pwd_text.setTextColor(activity.res
                    .getColor(R.color.v3_white));
            activity.phone_pwd_text.setTextColor(activity.res
                    .getColor(R.color.v3_blue));

            // A text class with the password variation gives a masked text keyboard, replacing the
            // numeric input that the other tab sets.
            activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.repeatNewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The fields are emptied on every tab switch, so a value typed under one input type is
            // never submitted under the other.
            activity.oldPwdEdit.setText("");
            activity.newPwdEdit.setText("");
            activity.repeatNewPwdEdit.setText("");
        } else if (id == R.id.phone_pwd_text) {
            activity.type = 1;
            activity.login_pwd_text.setBackgroundDrawable(activity.res
                    .getDrawable(R.drawable.v3_title_unchoiced_blue_left));
            activity.phone_pwd_text.setBackgroundDrawable(activity.res
                    .getDrawable(R.drawable.v3_title_choiced_blue_right_press));
            activity.login_pwd_text.setTextColor(activity.res
                    .getColor(R.color.v3_blue));
            activity.phone_pwd_text.setTextColor(activity.res
                    .getColor(R.color.v3_white));
            // The number class on its own does not hide characters, so a
            // PasswordTransformationMethod is also set to keep the digits masked.
            activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            activity.newPwdEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            activity.repeatNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            activity.repeatNewPwdEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            activity.oldPwdEdit.setText("");
            activity.newPwdEdit.setText("");
            activity.repeatNewPwdEdit.setText("");
        } else if (id == R.id.confirm_btn) {
            String oldPwd = activity.oldPwdEdit.getText().toString().trim();
            String newPwd = activity.newPwdEdit.getText().toString().trim();
            String newPwdRepeat = activity.repeatNewPwdEdit.getText()
                    .toString().trim();

            // The first failing check decides the toast, and each early return calls
            // onClickEventExit so trace enter and exit stay paired.
            if (oldPwd == null || oldPwd.length() == 0) {
                DialogToastUtils.showToastRes(activity, R.string.v3_input_old_pwd);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (newPwd == null || newPwd.length() == 0) {
                DialogToastUtils.showToastRes(activity, R.string.v3_input_new_pwd);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (newPwdRepeat == null || newPwdRepeat.length() == 0) {
                DialogToastUtils.showToastRes(activity, R.string.v3_repeat_new_pwd);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // The old password must be 6 to 16 characters after trimming, so entries of 5 or 17
            // characters are rejected.
            if (oldPwd.length() > 16 || oldPwd.length() < 6) {
                DialogToastUtils.showToast(activity,
                        "密码位数只能为" + "6" + "到" + "16" + "位");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The new password is checked only against the minimum: a 5-character value shows the
            // toast, and 6 or more characters pass on to the next check.
            if (newPwd.length() < 6) {
                DialogToastUtils.showToast(activity,
                        "密码位数只能为" + "6" + "到" + "16" + "位");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // When old and new match, all three fields are emptied and the form restarts.
            if (oldPwd.equals(newPwd)) {
                DialogToastUtils
                        .showToast(activity, "请输入与旧密码不同的新密码");
                activity.oldPwdEdit.setText("");
                activity.newPwdEdit.setText("");
                activity.repeatNewPwdEdit.setText("");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (!newPwd.equals(newPwdRepeat)) {
                DialogToastUtils.showToast(activity, "两次输入的新密码不一致");
                activity.oldPwdEdit.setText("");
                activity.newPwdEdit.setText("");
                activity.repeatNewPwdEdit.setText("");
                NBSEventTraceEngine.onClickEventExit();
                return;

            }
            // After a tab click, type is 0 or 1, and the request receives it alongside the two
            // values.
            activity.requestChangePassword(oldPwd, newPwd, activity.type);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
