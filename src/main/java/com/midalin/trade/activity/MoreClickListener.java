/*
 * Dispatches taps on the more screen. Back finishes it, most items open a settings, warning,
 * password, phone or status screen, and the logout item opens a confirm dialog. That dialog is
 * stored in moreActivity.mDialog. The confirm and cancel listeners created here receive this
 * listener, so they can reach that field to dismiss and clear it.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MoreClickListener implements View.OnClickListener {
	final V3MoreActivity moreActivity;

	MoreClickListener(V3MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			moreActivity.finish();
		} else if (id == R.id.setting_layout) {
			moreActivity.startActivity(new Intent(moreActivity, V3SettingActivity.class));
		} else if (id == R.id.warning_layout) {
			moreActivity.startActivity(new Intent(moreActivity, V3WarningActivity.class));
		} else if (id == R.id.change_pwd_layout) {
			moreActivity.startActivity(new Intent(moreActivity, V3ChangePwdActivity.class));
		} else if (id == R.id.reset_phone_pwd_layout) {// 手机号码上的交易密码设置
			moreActivity.startActivity(new Intent(moreActivity, V3PhonePwdResetActivity.class));
		} else if (id == R.id.manger_phone_layout) {// 手机号码的管理
			moreActivity.startActivity(new Intent(moreActivity, V3PhoneMangeActivity.class));
		}else if(id==R.id.status_layout){
			moreActivity.startActivity(new Intent(moreActivity, V3NowStatusActivity.class));
		} else if (id == R.id.login_out_layout) {
			// Each logout tap builds a new dialog and overwrites mDialog. The confirm listener
			// performs the logout; the cancel listener only closes the dialog.
			moreActivity.mDialog = DialogToastUtils.showTwoButtonDialog(moreActivity, R.string.v3_reminder,"是否要注销?",
					R.string.v3_confirm, new LogoutConfirmListener(this),
					R.string.v3_cancel, new LogoutCancelListener(this));
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
