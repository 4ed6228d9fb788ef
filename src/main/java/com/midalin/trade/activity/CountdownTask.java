/*
 * Counts down on the verification-code button once per second. Each run decrements mCounter and
 * stops through stopRefresh when it falls below 1. Otherwise it shows the count with a suffix and
 * reposts itself on mHandler after 1000 ms.
 */
package com.midalin.trade.activity;

import android.content.res.Resources;
import android.widget.Button;

import com.midalin.trade.R;

class CountdownTask implements Runnable {
	final V3LoginForgetPwdActivity activity;

	CountdownTask(V3LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			V3LoginForgetPwdActivity v3LoginForgetPwdActivity = this.activity;
			v3LoginForgetPwdActivity.mCounter = v3LoginForgetPwdActivity.mCounter - 1;
			// Starting from 3, the runs show 2, then 1, and the third run reaches 0 and stops.
			if (this.activity.mCounter < 1) {
				this.activity.stopRefresh();
				return;
			}
			Button button = this.activity.btn_verify_code_get;
			StringBuilder sb = new StringBuilder(String.valueOf(Integer.toString(this.activity.mCounter)));
			Resources resources = this.activity.getResources();
			button.setText(sb.append(resources.getString(R.string.v3_regain_after_seconds)).toString());
			this.activity.isTimerRuning = true;
			this.activity.mHandler.postDelayed(this, 1000);
		} catch (Exception e) {
			// An exception ends the chain because no repost happens, so the running flag is
			// cleared.
			this.activity.isTimerRuning = false;
			e.printStackTrace();
		}
	}
}
