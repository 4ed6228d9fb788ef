/*
 * Handles clicks on the goods info list screen. Only the back button has a case, and it finishes
 * the activity; any other id does nothing beyond the trace calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsInfoClickListener implements View.OnClickListener {
	
	final V3GoodsInfoActivity owner;
	
	GoodsInfoClickListener(V3GoodsInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.back_btn:
				owner.finish();
				break;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

}
