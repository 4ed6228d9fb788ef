package com.dx168.epmyg.activity;

import com.dx168.epmyg.view.PriceEditView;

class LimitSellActivity$2 implements PriceEditView.OnTextChangeListener {

    final LimitSellActivity activity;

    LimitSellActivity$2(LimitSellActivity activity) {
        this.activity = activity;
    }

    /**
     * 止盈价格变更回调
     */
    @Override
    public void onTextChangeListener(double priceValue) {
        // The percent is updated first, so checkCanSubmit sees the new take profit value.
        activity.strategy.updateTakeProfitPercent();
        activity.checkCanSubmit();
    }

}
