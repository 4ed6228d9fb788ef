/*
 * Mirrors the reminder checkbox into the delisting activity's mTradeRemind, which decides whether
 * a submission first shows a confirmation dialog or calls mpick directly.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;

class DelistingRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final V3MarketPriceDelistingActivity activity;

	DelistingRemindCheckListener(V3MarketPriceDelistingActivity activity) {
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
