/*
 * Copies the checked state of a compound button into the buyback activity's mTradeRemind flag.
 * That flag decides whether placing an order first shows a confirm dialog.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;

class ReferPriceBuybackRemindListener implements CompoundButton.OnCheckedChangeListener {
    final V3ReferPriceBuybackActivity activity;

    ReferPriceBuybackRemindListener(V3ReferPriceBuybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mTradeRemind = true;
        } else {
            activity.mTradeRemind = false;
        }
    }
}
