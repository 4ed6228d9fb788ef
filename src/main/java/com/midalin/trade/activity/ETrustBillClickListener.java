/*
 * Handles the header buttons of the trust bill list screen: back finishes the activity and refresh
 * calls its refersh method. Any other id passes through with only the trace calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ETrustBillClickListener implements View.OnClickListener {
	
	final V3ETrustBillActivity owner;
	
	ETrustBillClickListener(V3ETrustBillActivity owner) {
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
				owner.refersh();
				break;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

}
