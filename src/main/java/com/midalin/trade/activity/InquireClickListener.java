/*
 * Routes taps on the inquiry menu by view id: the order and turnover queries start their screens
 * directly, while the e-trust bill, holding detail and holding total entries call request methods
 * on the activity instead of starting a screen here; back finishes the activity.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InquireClickListener implements View.OnClickListener {
	final V3InqureActivity activity;
	
	InquireClickListener(V3InqureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		int id = arg0.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.trust_query_layout) {
			activity.startActivity(new Intent(activity, V3OrderQueryActivity.class));
		} else if (id == R.id.e_trust_query_layout) {
			// Unlike the two entries that start screens directly, these three leave every
			// follow-up step to the activity.
			activity.requestETrustBill();
		} else if (id == R.id.deal_query_layout) {
			activity.startActivity(new Intent(activity, V3TrunoverQueryActivity.class));
		} else if (id == R.id.hold_query_layout) {
			activity.requestHoldDetail();
		} else if (id == R.id.hold_total_layout) {
			activity.requestHoldQuery();
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
