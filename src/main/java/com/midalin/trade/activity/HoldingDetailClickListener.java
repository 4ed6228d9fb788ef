/*
 * Handles the header buttons on the holding detail screen: back finishes the activity and refresh
 * calls requestHoldDetail on it. Any other id only passes through the trace calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingDetailClickListener implements View.OnClickListener {
	
	final V3HoldingDetailActivity owner;
	
	HoldingDetailClickListener(V3HoldingDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.back_btn:
				owner.finish();
				break;
			case R.id.refresh_btn:
				owner.requestHoldDetail();
				break;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

}
