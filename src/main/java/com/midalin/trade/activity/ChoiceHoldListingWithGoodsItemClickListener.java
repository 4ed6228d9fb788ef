/*
 * Turns a tap on the goods list into a selection for the buy-back screen. The tapped adapter item
 * is cast to QuoteGroupItem, and its code is stored in the static V3BuyBackActivity.listing_id.
 * market_id is set from AppConfig.channelId, and then the picker finishes.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.QuoteGroupItem;
import com.midalin.core.utils.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceHoldListingWithGoodsItemClickListener implements AdapterView.OnItemClickListener {
	
	final V3ChoiceHoldListingWithGoodsActivity activity;

	ChoiceHoldListingWithGoodsItemClickListener(final V3ChoiceHoldListingWithGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Object obj = activity.adapter.getItem(position);
		QuoteGroupItem quote = (QuoteGroupItem)obj;
		// The result is passed through static fields, so the values stay set for the buy-back
		// screen to read after this picker finishes.
		V3BuyBackActivity.listing_id=quote.getCode();
		V3BuyBackActivity.market_id = AppConfig.channelId;
		activity.finish();
		NBSEventTraceEngine.onItemClickExit();
	}

}
