/*
 * Handles the login screen's taps: the login button checks the account, password and verification
 * code in order before starting the login request, the code image fetches a new code, back closes
 * the screen, and the forgot-password link opens the reset screen with the current environment id
 * and account text.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
	final V3LoginActivity activity;

	LoginClickListener(V3LoginActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		int id = arg0.getId();
		if (id == R.id.login_btn) {
			// Each failed check shows one message and returns early; the trace exit call before
			// each return keeps enter and exit paired.
			if (TextUtils.isEmpty(activity.account_edit.getText().toString())) {
				DialogUtils.showMessage("请输入交易账号！",
						activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// The account must be exactly 15 characters; for example "12345" stops here with the
			// 15-character message.
			if (activity.account_edit.getText().toString().length() != 15) {
				DialogUtils.showMessage("请输入15位交易账号！",
						activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if ("".equals(activity.password_edit.getText().toString())) {
				DialogUtils.showMessage("请输入密码！",
						activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if ("".equals(activity.authcode_edit.getText().toString())) {
				DialogUtils.showMessage("请输入验证码！",
						activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// The dialog is shown before getTradeModuleAccess starts the access request.
			activity.showDialog();
			activity.getTradeModuleAccess();
		} else if (id == R.id.authcode_img) {
			// getCode is set before the request, so taps while it is true are ignored; the
			// progress bar replaces the image and any code already typed is cleared.
			if (!activity.getCode) {
				activity.getCode = true;
				activity.bar.setVisibility(View.VISIBLE);
				activity.authcode_img.setVisibility(View.GONE);
				activity.requestAuthCodeImg();
				activity.authcode_edit.setText("");
			}
		} else if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.forget_pwd_text) {
			Intent intent = new Intent();
			intent.putExtra("environmentId", activity.environmentId);
			intent.putExtra("userId", activity.account_edit.getText()
					.toString());
			intent.setClass(activity, V3LoginForgetPwdActivity.class);
			activity.startActivity(intent);
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
