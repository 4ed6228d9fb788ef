/*
 * Handles the hold-listing picker's buttons. Back finishes the activity, refresh calls the
 * activity's requestHoldDetailRef, and any other id does nothing.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceHoldListingWithHoldClickListener implements View.OnClickListener {

	final V3ChoiceHoldListingWithHoldActivity activity;

	ChoiceHoldListingWithHoldClickListener(final V3ChoiceHoldListingWithHoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.refresh_btn) {
			// Refresh leaves the picker open, and only back finishes it.
			activity.requestHoldDetailRef();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
