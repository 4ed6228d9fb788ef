/*
 * Acts on a tap in the holding query list according to the static V3HoldingQueryActivity.type: it
 * either opens the detail screen for the tapped row or hands the row back to the buy-back screen.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.HoldingQueryModel;
import com.midalin.core.utils.TradeConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingQueryItemClickListener implements AdapterView.OnItemClickListener {
	final V3HoldingQueryActivity activity;

	HoldingQueryItemClickListener(V3HoldingQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    NBSEventTraceEngine.onItemClickEnter(arg1,arg2,this);
	    HoldingQueryModel model = (HoldingQueryModel) activity.adapter.getItem(arg2);
		// With type 1 the listing id travels in an intent extra; with type 2 it is written into
		// V3BuyBackActivity's static listing_id and market_id and this screen closes; any other
		// type ignores the tap.
		switch (V3HoldingQueryActivity.type) {
		case 1:
			Intent intent = new Intent(activity, V3HoldingQueryDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("listing_id", model.getListingId());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 2:
			V3BuyBackActivity.listing_id = model.getListingId();
			V3BuyBackActivity.market_id = TradeConfig.marketId;
			activity.finish();
			break;
		}
        NBSEventTraceEngine.onItemClickExit();
	}
}
