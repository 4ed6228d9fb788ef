/*
 * Timer step that shrinks the pull-down header by 10 per run and posts message 4 so the handler
 * applies the new height. At or under 105 it clamps to 105, starts a refresh once through message
 * 2, and cancels itself. A set mIsDown cancels it at once.
 */
package com.midalin.trade.view;

import java.util.TimerTask;

class HeaderRefreshTask extends TimerTask {
	final V3PullDownView pullDownView;
	HeaderRefreshTask(V3PullDownView paramV3PullDownView) {
		this.pullDownView = paramV3PullDownView;
	}

	@Override
	public void run() {
		if (this.pullDownView.mIsDown == true) {
			cancel();
		}else {
			this.pullDownView.mHeaderIncremental -= 10;
			if (this.pullDownView.mHeaderIncremental > 105)
				this.pullDownView.mUIHandler
						.sendEmptyMessage(4);
			else {
			
				this.pullDownView.mHeaderIncremental = 105;

				this.pullDownView.mUIHandler
						.sendEmptyMessage(4);

				if (this.pullDownView.mIsRefreshing == false) {
				
					this.pullDownView.mIsRefreshing = true;

					this.pullDownView.mUIHandler
							.sendEmptyMessage(2);
				}
				
				cancel();
			}
		}
	}
}
