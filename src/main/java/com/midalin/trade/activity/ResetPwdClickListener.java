/*
 * Handles the forgot-password screen's buttons: resetting the login password, requesting a phone
 * verification code, and going back. Both request paths check the activity's input fields in a
 * fixed order and stop at the first failure with a toast. When the checks pass, they send a packet
 * built by ProtocolPacker through the activity's conn to its url. Every check skips a field whose
 * view is null.
 */
package com.midalin.trade.activity;

import android.text.TextUtils;
import android.view.View;

import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ResetPwdClickListener implements View.OnClickListener {
	final V3LoginForgetPwdActivity activity;

	ResetPwdClickListener(V3LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each early return calls onClickEventExit first, so trace enter and exit stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.resetlogin_btn) {
			// Order matters: the account, identity card, new password, repeat and verification
			// code are checked for emptiness before mismatch and lengths, so only the first
			// problem is reported.
			if (this.activity.account_edit != null && TextUtils.isEmpty(this.activity.account_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_account_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.identitycard_edit != null && TextUtils.isEmpty(this.activity.identitycard_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_identitycard_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.newpassword_edit != null && TextUtils.isEmpty(this.activity.newpassword_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_newpassword_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.rnewpassword_edit != null && TextUtils.isEmpty(this.activity.rnewpassword_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_rnewpassword_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.phonecode_edit != null && TextUtils.isEmpty(this.activity.phonecode_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_verycode_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.newpassword_edit != null && !TextUtils.isEmpty(this.activity.newpassword_edit.getText().toString()) && this.activity.rnewpassword_edit != null && !TextUtils.isEmpty(this.activity.rnewpassword_edit.getText().toString()) && !this.activity.newpassword_edit.getText().toString().equals(this.activity.rnewpassword_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_no_same_both_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.account_edit != null && !TextUtils.isEmpty(this.activity.account_edit.getText().toString()) && this.activity.account_edit.getText().toString().length() != 15) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_account_length_error), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.newpassword_edit != null && !TextUtils.isEmpty(this.activity.newpassword_edit.getText().toString()) && (this.activity.newpassword_edit.getText().toString().length() < 6 || this.activity.newpassword_edit.getText().toString().length() > 16)) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_password_length_six_to_sixteen_error), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.account_edit != null && !TextUtils.isEmpty(this.activity.account_edit.getText().toString()) && this.activity.phonecode_edit != null && !TextUtils.isEmpty(this.activity.phonecode_edit.getText().toString()) && this.activity.newpassword_edit.getText().toString().equals(this.activity.newpassword_edit.getText().toString())) {
				// showDialog is called before the request; the last packer argument is empty and
				// the request is sent with tag 3.
				this.activity.showDialog();
				this.activity.conn.sendRequest(ProtocolPacker.buildModLoginPassword(this.activity.account_edit.getText().toString(), this.activity.phonecode_edit.getText().toString(), this.activity.newpassword_edit.getText().toString(), ""), this.activity.url, 3);
			}
		} else if (id == R.id.btn_verify_code_get) {
			// The code request checks only the account and identity card, not the password fields.
			if (this.activity.account_edit != null && TextUtils.isEmpty(this.activity.account_edit.getText().toString())) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_account_input), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.identitycard_edit != null && TextUtils.isEmpty(this.activity.identitycard_edit.getText().toString())) {
				// This check uses a plain toast rather than the centred one used elsewhere.
				DialogToastUtils.showToast(this.activity, this.activity.getString(R.string.v3_identitycard_input));
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.account_edit != null && this.activity.identitycard_edit != null && !TextUtils.isEmpty(this.activity.account_edit.getText().toString()) && !TextUtils.isEmpty(this.activity.identitycard_edit.getText().toString()) && this.activity.account_edit.getText().toString().length() != 15) {
				DialogToastUtils.showCenterToast(this.activity.getResources().getString(R.string.v3_account_length_error), this.activity);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (this.activity.account_edit != null && this.activity.identitycard_edit != null && !TextUtils.isEmpty(this.activity.account_edit.getText().toString()) && !TextUtils.isEmpty(this.activity.identitycard_edit.getText().toString())) {
				// The packet carries the account, an empty second argument, the identity card and
				// the literal "3", and is sent with tag 2, distinct from the reset's 3.
				this.activity.conn.sendRequest(ProtocolPacker.buildPhoneValidCode(this.activity.account_edit.getText().toString(), "", this.activity.identitycard_edit.getText().toString(), "3"), this.activity.url, 2);
			}
		} else if (id == R.id.back_btn) {
			// Back closes the screen without any validation.
			this.activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
