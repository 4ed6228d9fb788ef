/*
 * Closes the login screen's dialog held in activity.mDialog when it is showing and sets the field
 * to null, so later checks on mDialog see no dialog; with no dialog the tap does nothing.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginDialogCancelListener implements View.OnClickListener {
	final V3LoginActivity activity;

	LoginDialogCancelListener(V3LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		if (activity.mDialog != null && activity.mDialog.isShowing()) {
			activity.mDialog.dismiss();
			activity.mDialog = null;
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
