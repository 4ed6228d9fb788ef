package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TurnoverItemListener implements AdapterView.OnItemClickListener {
	final V3ReportTurnoverQueryListActivity activity;

	TurnoverItemListener(
			V3ReportTurnoverQueryListActivity paramV3ReportTurnoverQueryListActivity) {
		this.activity = paramV3ReportTurnoverQueryListActivity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		NBSEventTraceEngine.onItemClickEnter(paramView, paramInt, this);
		Intent localIntent = new Intent(this.activity,
				V3ReportQueryListDetailActivity.class);
		localIntent.putExtra("type", this.activity.index);
		// The position minus one is passed as the record number, so position 0 gives -1.
		localIntent.putExtra("number", paramInt - 1);
		this.activity.startActivity(localIntent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
