/*
 * Click handler that finishes the turnover detail activity for any view it is attached to, with no
 * id check, inside the trace engine's enter and exit calls.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailCloseListener  implements View.OnClickListener{
	final V3TrunoverDetailActivity activity;
	
	DetailCloseListener(V3TrunoverDetailActivity activity){
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
