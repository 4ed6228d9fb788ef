/*
 * One-second countdown for the SMS button of V3CapitalPwdResetActivity: each run lowers mCounter,
 * shows it with a seconds suffix and reposts itself after 1000 ms. Once the counter drops below 1
 * it calls stopRefresh instead. For example, with mCounter at 2 the button shows 1, and the next
 * run reaches 0 and stops. An exception clears isTimerRuning and ends the chain, because nothing
 * is reposted.
 */
package com.midalin.trade.activity;

import com.midalin.trade.R;

class CapitalPwdCountdownTask implements Runnable {
	final V3CapitalPwdResetActivity activity;

	CapitalPwdCountdownTask(V3CapitalPwdResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			--activity.mCounter;
			if (activity.mCounter < 1) {
				activity.stopRefresh();
			} else {
				activity.getphone_btn.setText(Integer.toString(activity.mCounter)
						+ activity.getResources().getString(R.string.v3_regain_after_seconds));
				activity.isTimerRuning = true;
				activity.mHandler.postDelayed(this, 1000L);
			}
		} catch (Exception e) {
			activity.isTimerRuning = false;
			e.printStackTrace();
		}
	}
}
