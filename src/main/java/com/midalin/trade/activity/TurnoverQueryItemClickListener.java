/*
 * Opens V3TrunoverDetailActivity when a row of the list activity is tapped, passing the tapped
 * row's position in a bundle.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TurnoverQueryItemClickListener implements AdapterView.OnItemClickListener {
	final V3TrunoverQueryListActivity activity;

	TurnoverQueryItemClickListener(V3TrunoverQueryListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent(activity, V3TrunoverDetailActivity.class);
		Bundle bundle = new Bundle();
		// Only the position goes under key "index", not the row's data, so the receiver has
		// nothing else to identify the row by.
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
