/*
 * Opens the detail screen for a tapped trust bill row and passes the row's position as the "index"
 * extra.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ETrustBillItemClickListener implements AdapterView.OnItemClickListener {
	
	final V3ETrustBillActivity owner;
	
	ETrustBillItemClickListener(V3ETrustBillActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
		Intent mIntent = new Intent(owner, V3ETrustBillDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The position, not the row id, is sent, so the detail screen must index the same list the
		// adapter shows.
		mBundle.putInt("index", arg2);
		mIntent.putExtras(mBundle);
		// Started for a result with request code 0, so the list activity gets a callback when the
		// detail screen closes.
		owner.startActivityForResult(mIntent, 0);
		
		NBSEventTraceEngine.onItemClickExit();
	}
}
