/*
 * Click handler that closes the dialog held by the activity reached through an account menu
 * listener, and does nothing when no dialog is open.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissListener implements View.OnClickListener {

	final AccountMenuClickListener dialogActivity;
	
	DialogDismissListener(AccountMenuClickListener activity) {
		this.dialogActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (dialogActivity.activity.mDialog != null && dialogActivity.activity.mDialog.isShowing()) {
        	dialogActivity.activity.mDialog.dismiss();
        	// Clearing the field after dismissal makes later null checks see no dialog.
        	dialogActivity.activity.mDialog = null;
        }
		NBSEventTraceEngine.onClickEventExit();
	}

}
