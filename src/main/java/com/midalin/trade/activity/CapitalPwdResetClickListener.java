/*
 * Click handler for the capital password reset screen. Back finishes the activity, and the SMS
 * button shows a progress dialog and requests user info with the session id and token 1. Confirm
 * runs a fixed chain of input checks, and if all pass it sends the password change with the device
 * id and token 3. Every early return calls onClickEventExit itself, so the event-trace enter and
 * exit calls stay paired.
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
class CapitalPwdResetClickListener implements View.OnClickListener {
	final V3CapitalPwdResetActivity activity;

	CapitalPwdResetClickListener(V3CapitalPwdResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		if (viewId == R.id.back_btn) {
			activity.finish();
		} else if (viewId == R.id.get_phone_btn) {
			activity.showDialog();
			activity.conn.sendAsyncConditional(ProtocolPacker.buildUserInfo(), AppConfig.sessionId, 1);
		} else if (viewId == R.id.confirm) {
			// Checks run in this order and stop at the first failure: empty new password, empty
			// confirmation, length not 6, the two inputs differ, empty SMS code. A field that is
			// null is skipped by its check.
			if (activity.new_pwd_edit != null && TextUtils.isEmpty(activity.new_pwd_edit
					.getText().toString())) {
				DialogToastUtils.showToast(
						activity,
						activity.getResources().getString(R.string.v3_input_new_capital_pwd));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (activity.confirm_pwd_edit != null && TextUtils.isEmpty(activity.confirm_pwd_edit
					.getText().toString())) {
				DialogToastUtils.showToast(activity, activity.getResources().getString(
						R.string.v3_confirm_pwd_hint));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Only the length is tested here, so an input such as 12345 (length 5) is rejected
			// with a toast.
			if (activity.new_pwd_edit != null && !TextUtils.isEmpty(activity.new_pwd_edit
					.getText().toString())
					&& activity.new_pwd_edit.getText().toString().length() != 6) {
				DialogToastUtils.showToast(activity, "资金密码必须为6位数字！");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (activity.new_pwd_edit != null
					&& !TextUtils.isEmpty(activity.new_pwd_edit.getText().toString())
					&& activity.confirm_pwd_edit != null
					&& !TextUtils.isEmpty(activity.confirm_pwd_edit.getText().toString())
					&& !activity.new_pwd_edit.getText().toString()
					.equals(activity.confirm_pwd_edit.getText().toString())) {
				DialogToastUtils.showToast(activity, activity.getResources().getString(
						R.string.v3_no_same_both_input));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			if (activity.phone_verify_code != null && TextUtils.isEmpty(activity.phone_verify_code
					.getText().toString())) {//短信验证码不能为空
				DialogToastUtils.showToast(activity, activity.getResources().getString(R.string.v3_authcode_hint));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Repeats the non-empty tests because the checks above are skipped for null fields;
			// the user id comes from the quote cache held in CACHE_MANAGER.
			if (activity.phone_verify_code != null && !TextUtils.isEmpty(activity.phone_verify_code
					.getText().toString())
					&& activity.new_pwd_edit != null
					&& !TextUtils.isEmpty(activity.new_pwd_edit.getText().toString())) {
				activity.showDialog();
				activity.conn.sendAsyncConditional(
						ProtocolPacker.buildModMoneyPasswordDefault(V3CapitalPwdResetActivity.CACHE_MANAGER
										.getQuoteCache().getUserId(),
								activity.phone_verify_code.getText().toString(),
								activity.new_pwd_edit.getText().toString()),
						AppConfig.deviceId, 3);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
