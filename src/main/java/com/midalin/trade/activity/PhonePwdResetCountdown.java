/*
 * Runs a once-a-second countdown on the password reset screen's getphone_btn. Each run decrements
 * mCounter. At 0 or below it calls stopRefresh and stops; otherwise it shows the count with a
 * suffix string, marks the timer running and reposts itself after 1000 ms. Starting at 1, the
 * first run stops at once.
 */
package com.midalin.trade.activity;

import com.midalin.trade.R;

class PhonePwdResetCountdown implements Runnable {
    final V3PhonePwdResetActivity activity;

    PhonePwdResetCountdown(V3PhonePwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            --this.activity.mCounter;
            if (this.activity.mCounter < 1) {
                this.activity.stopRefresh();
                return;
            }
            this.activity.getphone_btn.setText(Integer.toString(this.activity.mCounter) + this.activity.getResources().getString(R.string.v3_regain_after_seconds));
            this.activity.isTimerRuning = true;
            this.activity.mHandler.postDelayed(this, 1000L);
        } catch (Exception e) {
            this.activity.isTimerRuning = false;
            e.printStackTrace();
        }
    }
}
