/*
 * Opens the detail screen for a tapped row of the turnover list, passing the list activity's type
 * index and the row number.
 */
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
			V3ReportTurnoverQueryListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent(this.activity,
				V3ReportQueryListDetailActivity.class);
		intent.putExtra("type", this.activity.index);
		// The number is the position minus one, so row 1 sends 0 and row 0 sends -1.
		intent.putExtra("number", position - 1);
		this.activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
