package com.dx168.epmyg.activity;

import com.dx168.epmyg.view.PriceEditView;

class LimitSellActivity$1 implements PriceEditView.OnTextChangeListener {

    final LimitSellActivity activity;

    LimitSellActivity$1(LimitSellActivity activity) {
        this.activity = activity;
    }

    /**
     * 止损价格变更回调
     */
    @Override
    public void onTextChangeListener(double priceValue) {
        // The percent is updated before checkCanSubmit, so the check sees the new stop loss value.
        activity.strategy.updateStopLossPercent();
        activity.checkCanSubmit();
    }

}
