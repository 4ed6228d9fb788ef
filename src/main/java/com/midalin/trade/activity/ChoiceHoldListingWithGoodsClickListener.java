/*
 * Closes the goods-listing picker when its back button is pressed. Any other clicked view id is
 * ignored, and the trace enter and exit calls wrap every click.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceHoldListingWithGoodsClickListener implements View.OnClickListener {

	final V3ChoiceHoldListingWithGoodsActivity activity;

	ChoiceHoldListingWithGoodsClickListener(final V3ChoiceHoldListingWithGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
