/*
 * Timer step that collapses the header by 10 per run and posts message 4 so the handler sets the
 * height. At 0 or below it clamps to 0 and cancels. A set mIsDown cancels it at once. Example: 25
 * becomes 15, then 5, then -5 clamped to 0.
 */
package com.midalin.trade.view;

import java.util.TimerTask;

class HeaderResetTask extends TimerTask {
	final V3PullDownView pullDownView;
	HeaderResetTask(V3PullDownView paramV3PullDownView) {
		this.pullDownView = paramV3PullDownView;
	}

	@Override
	public void run() {
		if (this.pullDownView.mIsDown == true) {
			cancel();
		}else {
			this.pullDownView.mHeaderIncremental -= 10;

			if (this.pullDownView.mHeaderIncremental > 0)
				this.pullDownView.mUIHandler
						.sendEmptyMessage(4);
			else {
				this.pullDownView.mHeaderIncremental = 0;

				this.pullDownView.mUIHandler
						.sendEmptyMessage(4);

				cancel();
			}
		}
	}
}
