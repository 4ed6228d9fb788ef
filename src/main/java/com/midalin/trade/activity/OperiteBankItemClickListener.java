/*
 * Item click handler for the bank list of V3CaptialOperiteActivity. It passes the clicked row
 * position to setButtion, wrapped in paired event-trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OperiteBankItemClickListener implements AdapterView.OnItemClickListener {
	final V3CaptialOperiteActivity activity;

	OperiteBankItemClickListener(V3CaptialOperiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		activity.setButtion(position);
		NBSEventTraceEngine.onItemClickExit();
	}
}
