package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Starts the filtered-result search and passes the chosen filter through extras L, C, D and R.
 */
@NBSInstrumented
class ListingFilterSearchListener implements View.OnClickListener {
	final V3ListingFilterActivity activity;
	
	ListingFilterSearchListener(V3ListingFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0,this);
		try {
			// When isFrom is 1, the result screen is loaded by name (the quotes module's result
			// screen, which is this module's own here). If it is absent, the exception below is
			// caught and nothing opens.
			int isFrom = activity.getIntent().getIntExtra("isFrom", 0);
			Intent intent;
			if (isFrom == 1) {
				intent = new Intent(activity, Class.forName(
						"com.midalin.trade.activity.V3ListingFiltedResultActivity"));
			} else {
				intent = new Intent(activity, V3ListingFiltedResultActivity.class);
			}
			intent.putExtra("L", activity.listing);
			intent.putExtra("C", activity.comdName);
			intent.putExtra("D", activity.direct);
			// R is sent as 1 when the mvRescRB button is checked and 0 otherwise.
			intent.putExtra("R", activity.mvRescRB.isChecked() ? 1 : 0);
			intent.putExtra("isFrom", isFrom);
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
