/*
 * Handles the negative button of the cancel-order dialog. It only closes the dialog and nulls the
 * detail activity's dialog field, and sends no request.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelOrderDialogDismissListener implements View.OnClickListener {
	
	final ETrustBillDetailClickListener owner;
	
	CancelOrderDialogDismissListener(ETrustBillDetailClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		if (owner.owner.mDialog != null && owner.owner.mDialog.isShowing()) {
			owner.owner.mDialog.dismiss();
			// ETrustBillDetailClickListener checks for this null before it builds a new dialog.
			owner.owner.mDialog = null;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}
}
