/*
 * Handles the confirm button of the cancel-order dialog on the trust bill detail screen. It closes
 * the detail activity's shared dialog and clears the reference, then asks that activity to send
 * the cancel request.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelOrderConfirmListener implements View.OnClickListener {
	
	final ETrustBillDetailClickListener owner;
	
	CancelOrderConfirmListener(ETrustBillDetailClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// The isShowing check skips a dialog that is already closed. Nulling the field lets the
		// detail listener open a fresh dialog on the next tap.
		if (owner.owner.mDialog != null && owner.owner.mDialog.isShowing()) {
			owner.owner.mDialog.dismiss();
			owner.owner.mDialog = null;
		}
		owner.owner.requestCancelOrder();
		
		NBSEventTraceEngine.onClickEventExit();
	}
}
