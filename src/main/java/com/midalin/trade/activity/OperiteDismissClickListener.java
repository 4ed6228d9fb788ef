/*
 * Cancel handler for the transfer screen's dialog. It closes mDialog if it is showing and clears
 * the reference so a later dialog is built from scratch.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OperiteDismissClickListener implements View.OnClickListener {
	final V3CaptialOperiteActivity activity;

	OperiteDismissClickListener(V3CaptialOperiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (activity.mDialog != null && activity.mDialog.isShowing()) {
			activity.mDialog.dismiss();
			activity.mDialog = null;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
