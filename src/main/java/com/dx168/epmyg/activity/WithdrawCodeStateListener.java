/*
 * Restores the withdraw screen's code button when its CheckCodeButton reports a stop: onStop
 * re-enables btn_code and sets its text to the blue colour resource.
 */
package com.dx168.epmyg.activity;

import com.dx168.epmyg.R;
import com.dx168.framework.view.CheckCodeButton;

class WithdrawCodeStateListener implements CheckCodeButton.OnStateChanedListener{
            final WithdrawActivity activity;

    WithdrawCodeStateListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop(CheckCodeButton btn) {
        activity.btn_code.setEnabled(true);
        activity.btn_code.setTextColor(activity.getResources().getColor(R.color.blue));
    }
}
