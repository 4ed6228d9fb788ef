/*
 * Routes taps on the money management screen by view id. Back finishes the activity, and the user
 * info item calls capitalBankInfo. The other items open the capital operation, change password,
 * capital query, bank money query or password reset screens. Two of these are gated on bank data
 * having been loaded.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MoneyManagerClickListener implements View.OnClickListener {
	final V3MoneyMangerActivity moneyMangerActivity;

	MoneyManagerClickListener(V3MoneyMangerActivity moneyMangerActivity) {
		this.moneyMangerActivity = moneyMangerActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Ids that match no branch fall through and do nothing.
		int id = v.getId();
		if (id == R.id.back_btn) {
			moneyMangerActivity.finish();
		} else if (id == R.id.money_usrinfo) {
			moneyMangerActivity.capitalBankInfo();
		} else if (id == R.id.capital_operite) {
			// Capital operation, and bank query below, both need at least one entry in moneyList;
			// with an empty list a toast is shown and no screen opens.
			if (moneyMangerActivity.moneyList.size() <= 0) {
				DialogToastUtils.showToastRes(moneyMangerActivity, R.string.v3_no_query_bank_info);
			} else {
				moneyMangerActivity.startActivity(new Intent(moneyMangerActivity, V3CaptialOperiteActivity.class));
			}
		} else if (id == R.id.change_password_layout) {// 修改登录密码
			moneyMangerActivity.startActivity(new Intent(moneyMangerActivity, V3ChangePasswordActivity.class));
		} else if (id == R.id.capital_query) {// 资金流水
			moneyMangerActivity.startActivity(new Intent(moneyMangerActivity, V3CapitalQueryActivity.class));
		} else if (id == R.id.bank_query_layout) {// 银行出入金信息
			if (moneyMangerActivity.moneyList.size() <= 0) {
				DialogToastUtils.showToastRes(moneyMangerActivity, R.string.v3_no_query_bank_info);
			} else {
				moneyMangerActivity.startActivity(new Intent(moneyMangerActivity, V3BankMoneyQueryActivity.class));
			}
		} else if (id == R.id.forgot_pwd_layout) {
			moneyMangerActivity.startActivity(new Intent(moneyMangerActivity, V3CapitalPwdResetActivity.class));
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
