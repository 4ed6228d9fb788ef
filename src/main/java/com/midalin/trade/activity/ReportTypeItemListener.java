/*
 * Applies a report type picked from the popup: the row's text goes on the type button and the row
 * position becomes the activity's index, which the query button reads to pick the request.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReportTypeItemListener implements AdapterView.OnItemClickListener {
	final V3ReportQueryActivity activity;
	final String[] items;

	ReportTypeItemListener(V3ReportQueryActivity activity,
			String[] items) {
		this.activity = activity;
		this.items = items;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		this.activity.report_type_btn.setText(this.items[position]);
		this.activity.index = position;
		// The reference is nulled after dismissal so later checks see no popup.
		if ((this.activity.popupWindow != null)
				&& (this.activity.popupWindow.isShowing())) {
			this.activity.popupWindow.dismiss();
			this.activity.popupWindow = null;
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
