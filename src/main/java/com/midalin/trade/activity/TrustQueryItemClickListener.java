/*
 * Opens V3TrustQueryDetailActivity when a row is tapped in the list activity it was built with,
 * passing only the tapped position.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TrustQueryItemClickListener implements AdapterView.OnItemClickListener {
	final V3TrustQueryListActivity activity;

	TrustQueryItemClickListener(V3TrustQueryListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent(activity, V3TrustQueryDetailActivity.class);
		Bundle bundle = new Bundle();
		// Only the row index travels, under key "index". No row data goes into the intent, so the
		// receiver gets nothing else to identify the row by.
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
