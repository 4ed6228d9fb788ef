/*
 * Handles clicks on the goods info detail screen. Only the back button is handled, and it finishes
 * the activity; other ids just pass through the trace enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsInfoDetailClickListener implements View.OnClickListener {
	
	final V3GoodsInfoDeatilActivity owner;
	
	GoodsInfoDetailClickListener(V3GoodsInfoDeatilActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.back_btn:
				owner.finish();
				break;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

}
