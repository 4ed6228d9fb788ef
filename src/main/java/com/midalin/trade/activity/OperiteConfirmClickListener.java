/*
 * Confirm handler for the transfer dialog. The amount and password are fixed when the listener is
 * built, while the bank id and direction are read from the activity only at click time. The
 * request is sent with the device id and token 0.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OperiteConfirmClickListener implements View.OnClickListener {
	final V3CaptialOperiteActivity activity;
	final String value, pwd;

	OperiteConfirmClickListener(V3CaptialOperiteActivity activity, String value, String pwd) {
		this.activity = activity;
		this.value = value;
		this.pwd = pwd;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Closes the confirm dialog and clears its reference before the progress dialog opens, so
		// the two never show together.
		if (activity.mDialog != null && activity.mDialog.isShowing()) {
			activity.mDialog.dismiss();
			activity.mDialog = null;
		}
		activity.showDialog();
		activity.conn.sendAsyncConditional(
				MoneyRequest.buildTransferRequest(activity.model.getBankId(),
						String.valueOf(activity.inOrOut), value, pwd), AppConfig.deviceId, 0);
		NBSEventTraceEngine.onClickEventExit();
	}
}
