/*
 * Copies a checkbox's state into V3BuyBackHoldActivity.mTradeRemind, which decides whether orders
 * there need a confirmation dialog.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class TradeRemindCheckListener2 implements OnCheckedChangeListener {
	 final V3BuyBackHoldActivity holdActivity;
	 TradeRemindCheckListener2(V3BuyBackHoldActivity holdActivity){
		 this.holdActivity = holdActivity;
	 }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag always ends equal to isChecked.
        if (isChecked) {
        	holdActivity.mTradeRemind = true;
        } else {
        	holdActivity.mTradeRemind = false;
        }
    }
}
