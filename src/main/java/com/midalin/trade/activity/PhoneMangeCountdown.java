/*
 * Runs a once-a-second countdown on the phone binding screen's code button. Each run decrements
 * mCounter. At 0 or below it calls stopRefresh and stops reposting; otherwise it shows the count
 * plus a suffix string, marks the timer running and posts itself to mHandler again after 1000 ms.
 * Starting at 60, the first run shows 59.
 */
package com.midalin.trade.activity;

import com.midalin.trade.R;

class PhoneMangeCountdown implements Runnable {
    final V3PhoneMangeActivity activity;

    PhoneMangeCountdown(V3PhoneMangeActivity activity) {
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
            this.activity.getcode_btn.setText(Integer.toString(this.activity.mCounter) + this.activity.getResources().getString(R.string.v3_regain_after_seconds));
            this.activity.isTimerRuning = true;
            this.activity.mHandler.postDelayed(this, 1000L);
        } catch (Exception e) {
            this.activity.isTimerRuning = false;
            e.printStackTrace();
        }
    }
}
