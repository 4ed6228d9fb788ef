/*
 * Handles the holding query detail screen's buttons: back closes it, and the market-price button
 * opens the buy-back screen for the listing being shown.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalin.core.utils.TradeConfig;
import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingQueryDetailClickListener implements View.OnClickListener {
	final V3HoldingQueryDetailActivity activity;

	HoldingQueryDetailClickListener(V3HoldingQueryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		int id = arg0.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.mr_btn) {
			Intent intent = new Intent();
			intent.setClass(activity, V3MarketPriceBuyBackActivity.class);
			// 传递参数
			Bundle bundle = new Bundle();
			// Type 0 pairs with listing_id here, while the holding detail screen sends type 1 with
			// h_id; holdingQueryModel must be non-null when this button is tapped, and the result
			// returns under request code 0.
			bundle.putInt("type", 0);
			bundle.putString("listing_id", activity.holdingQueryModel.getListingId());
			bundle.putString("market_id", TradeConfig.marketId);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
