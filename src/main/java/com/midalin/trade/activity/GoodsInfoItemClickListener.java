/*
 * Opens the goods detail screen for the tapped row and passes the row position under the key
 * "index".
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsInfoItemClickListener implements AdapterView.OnItemClickListener {
	
	final V3GoodsInfoActivity owner;
	
	GoodsInfoItemClickListener(V3GoodsInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long postionId) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent mIntent = new Intent(owner, V3GoodsInfoDeatilActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("index", position);
		mIntent.putExtras(mBundle);
		// This uses plain startActivity, unlike the trust bill list, so no result comes back to
		// this screen.
		owner.startActivity(mIntent);
		
		NBSEventTraceEngine.onItemClickExit();
	}

}
