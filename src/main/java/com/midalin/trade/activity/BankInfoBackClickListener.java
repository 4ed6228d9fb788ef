/*
 * Closes the bank-info screen when its back control is clicked: onClick finishes the
 * V3CapitalBankInfoActivity it was built with, between the NBS trace engine's click enter and exit
 * calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankInfoBackClickListener implements View.OnClickListener {
	final V3CapitalBankInfoActivity activity;
	BankInfoBackClickListener(final V3CapitalBankInfoActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
