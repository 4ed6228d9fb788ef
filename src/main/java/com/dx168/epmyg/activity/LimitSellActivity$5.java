package com.dx168.epmyg.activity;

import com.dx168.epmyg.service.TradeService;

class LimitSellActivity$5 implements TradeService.OnGetMarketStateListener {

	final LimitSellActivity activity;

	LimitSellActivity$5(LimitSellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetMarketState(boolean openFlag) {
		// The market state is stored before the submit check, so the check sees the new state.
		activity.isMarketOpen = openFlag;
		activity.checkCanSubmit();
	}

}
