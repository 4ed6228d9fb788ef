/*
 * Mirrors a checkbox into the activity's mTradeRemind flag, so the flag always equals the last
 * check state reported: checked sets it true and unchecked sets it false.
 */
package com.midalin.trade.activity;

import android.widget.CompoundButton;

class DelistingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final V3DelistingActivity activity;

    DelistingCheckedChangeListener(final V3DelistingActivity activity) {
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
