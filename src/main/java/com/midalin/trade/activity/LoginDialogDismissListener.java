/*
 * Dismisses activity.mDialog on the login screen if it exists and is visible, then nulls the
 * reference; a null or hidden dialog leaves the field untouched, so a repeated tap has no effect.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginDialogDismissListener implements View.OnClickListener {
	final V3LoginActivity activity;

	LoginDialogDismissListener(V3LoginActivity activity) {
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
