/*
 * Handles the cancel button of the specified-mode order dialog. It closes the dialog when showing
 * and sends no order.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingEpickDialogDismissListener implements View.OnClickListener {
	
	final DelistingClickListener owner;
	
	DelistingEpickDialogDismissListener(DelistingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// The isShowing guard means a dialog that is already gone is not dismissed again.
		if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
			owner.activity.mDialog.dismiss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
