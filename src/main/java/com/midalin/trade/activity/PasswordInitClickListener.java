/*
 * Handles the password-initialisation screen: the back button finishes the activity, and the
 * confirm button checks the two new-password fields and, only when every check passes, hides the
 * keyboard and calls requestChangePassword with the new password.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PasswordInitClickListener implements View.OnClickListener {
	final V3CapitalPasswordInitActivity activity;
	PasswordInitClickListener(final V3CapitalPasswordInitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.confirm_btn) {
			// Both inputs are trimmed, so leading or trailing spaces neither count toward the
			// length nor cause a mismatch.
			String sNewPass = activity.newPwdEdit.getText().toString().trim();
			String sReNewPass = activity.repeatNewPwdEdit.getText().toString().trim();
			// Checks run in order (empty new, empty repeat, length, match), and the first failure
			// shows its toast and returns.
			if (sNewPass == null || sNewPass.length() == 0) {
				DialogToastUtils.showToastRes(activity, R.string.v3_input_new_pwd);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (sReNewPass == null || sReNewPass.length() == 0) {
				DialogToastUtils.showToastRes(activity, R.string.v3_repeat_new_pwd);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Accepted lengths are 6 to 16 inclusive: 5 or 17 characters are rejected, while 6 and
			// 16 pass.
			if(sNewPass.length()>16 || sNewPass.length() < 6){
				DialogToastUtils.showToast(activity,"密码位数只允许为6位");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (!sNewPass.equals(sReNewPass)) {
				DialogToastUtils.showToast(activity,"两次输入的新密码不一致");
				// On mismatch both fields are cleared so the user types the password twice again.
				activity.newPwdEdit.setText("");
				activity.repeatNewPwdEdit.setText("");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden for both fields' windows before the request starts.
			imm.hideSoftInputFromWindow(activity.newPwdEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(activity.repeatNewPwdEdit.getWindowToken(), 0);
			activity.requestChangePassword("", sNewPass);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
