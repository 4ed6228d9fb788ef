/*
 * Copies a check box's state into the buy-back activity's mTradeRemind flag, so the flag always
 * equals the last reported checked state.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;

class TradeRemindCheckListener implements CompoundButton.OnCheckedChangeListener{
    final private V3BuyBackActivity activity;

    TradeRemindCheckListener(V3BuyBackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mTradeRemind=true;
        }else {
            activity.mTradeRemind=false;
        }
    }
}
