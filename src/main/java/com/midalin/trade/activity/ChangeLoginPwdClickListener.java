/*
 * Validates the password-change form and, when every check passes, hands the old and new values to
 * the activity's requestChangePassword. The back button only finishes the activity. The three
 * fields are read from the activity's edit texts and trimmed. They are then checked in a fixed
 * order, so the first rule that fails decides which toast appears.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.midalin.trade.utils.DialogToastUtils;

@NBSInstrumented
class ChangeLoginPwdClickListener implements View.OnClickListener {

	final V3ChangeLoginPwdActivity activity;

	ChangeLoginPwdClickListener(final V3ChangeLoginPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every early return below calls onClickEventExit first, so each trace enter is matched by
		// exactly one exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.confirm_btn) {
			String oldPwd = activity.oldPwdEdit.getText().toString().trim();
			String newPwd = activity.newPwdEdit.getText().toString().trim();
			String newPwdRepeat = activity.repeatNewPwdEdit.getText()
					.toString().trim();

			// The checks run in this order: the old, new and repeated values must be non-empty,
			// then the lengths are checked, then new must differ from old, then the repeat must
			// match.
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

			// Length is counted after trimming, and the bounds are inclusive: " 12345 " becomes 5
			// characters and is rejected, while 6 to 16 characters pass.
			if (oldPwd.length() > 16 || oldPwd.length() < 6) {
				DialogToastUtils.showToast(activity,
						"密码位数只能为6到16位");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (newPwd.length() > 16 || newPwd.length() < 6) {
				DialogToastUtils.showToast(activity,
						"密码位数只能为6到16位");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (oldPwd.equals(newPwd)) {
				DialogToastUtils
						.showToast(activity, "请输入与旧密码不同的新密码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// On a mismatch only the two new-password fields are cleared, and the old password
			// stays in place.
			if (!newPwd.equals(newPwdRepeat)) {
				DialogToastUtils.showToast(activity, "两次输入的新密码不一致");
				activity.newPwdEdit.setText("");
				activity.repeatNewPwdEdit.setText("");
				NBSEventTraceEngine.onClickEventExit();
				return;

			}
			activity.requestChangePassword(oldPwd, newPwd);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
