package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailClickListener implements View.OnClickListener {
	final V3ReportQueryListDetailActivity activity;

	DetailClickListener(
			V3ReportQueryListDetailActivity paramV3ReportQueryListDetailActivity) {
		this.activity = paramV3ReportQueryListDetailActivity;
	}

	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		if (paramView.getId() == R.id.back_btn)
			this.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
