/*
 * Pull-down listener whose onMore does nothing, for a pull-down view that needs no load-more
 * action.
 */
package com.midalin.trade.view;

class NoOpPullDownListener implements V3PullDownView$OnPullDownListener {
	final V3PullDownView pullDownView;
	NoOpPullDownListener(V3PullDownView paramV3PullDownView) {
		this.pullDownView = paramV3PullDownView;
	}

	@Override
	public void onMore() {
	}

}
