/*
 * Mirrors the reminder checkbox into the buy-back activity's mTradeRemind, which decides whether a
 * submission first shows a confirmation dialog or goes straight to mRescind.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;

class BuyBackRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final V3MarketPriceBuyBackActivity activity;

	BuyBackRemindCheckListener(V3MarketPriceBuyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.mTradeRemind = true;
		} else {
			this.activity.mTradeRemind = false;
		}
	}
}
