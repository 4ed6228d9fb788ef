/*
 * Handles the back and confirm buttons of a password-change screen. Confirm reads the activity's
 * three fields, trims them and checks them in order: old, new and repeat must be non-empty, old
 * and new must be 6 to 16 characters, new must differ from old, and the repeat must match new. A
 * failed check shows a toast and returns early, and the last two failures also empty all three
 * fields. On success the soft keyboard is hidden before requestChangePassword receives the old and
 * new values.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.midalin.trade.utils.DialogToastUtils;

@NBSInstrumented
class ChangePasswordClickListener implements View.OnClickListener {

    final V3ChangePasswordActivity activity;

    ChangePasswordClickListener(final V3ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each return path calls onClickEventExit before leaving, which keeps the trace enter and
        // exit paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back_btn) {
            activity.finish();
        } else if (id == R.id.confirm_btn) {
            String oldPwd = activity.oldPwdEdit.getText().toString().trim();
            String newPwd = activity.newPwdEdit.getText().toString().trim();
            String newPwdRepeat = activity.repeatNewPwdEdit.getText()
                    .toString().trim();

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

            // The bounds are inclusive and apply to the trimmed text: a 17-character entry fails
            // the first comparison and a 5-character entry fails the second.
            if (oldPwd.length() > 16 || oldPwd.length() < 6) {
                DialogToastUtils.showToast(activity,
                        "密码位数只能为6位");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (newPwd.length() > 16 || newPwd.length() < 6) {
                DialogToastUtils.showToast(activity,
                        "密码位数只能为6位");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // All three fields are emptied here and on a mismatch below, so the user fills the
            // whole form again.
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
            // Each field's window token is passed to hideSoftInputFromWindow, which closes the
            // keyboard before the request starts.
            InputMethodManager inputMM = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMM.hideSoftInputFromWindow(activity.oldPwdEdit.getWindowToken(), 0);

            inputMM.hideSoftInputFromWindow(activity.newPwdEdit.getWindowToken(), 0);

            inputMM.hideSoftInputFromWindow(activity.repeatNewPwdEdit.getWindowToken(), 0);

            activity.requestChangePassword(oldPwd, newPwd);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
