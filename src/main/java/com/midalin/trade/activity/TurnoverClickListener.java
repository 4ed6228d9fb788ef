package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TurnoverClickListener implements View.OnClickListener {
	final V3ReportTurnoverQueryListActivity activity;

	TurnoverClickListener(
			V3ReportTurnoverQueryListActivity paramV3ReportTurnoverQueryListActivity) {
		this.activity = paramV3ReportTurnoverQueryListActivity;
	}

	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		if (paramView.getId() == R.id.back_btn)
			this.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
