/*
 * Handles footer clicks on the pull-down view. If no fetch is running and the list id is nonzero,
 * it starts a fetch and calls onMore. Otherwise it hides the footer spinner and shows the
 * end-of-list text.
 */
package com.midalin.trade.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FooterClickListener implements View.OnClickListener {
	final V3PullDownView pullDownView;
	FooterClickListener(V3PullDownView paramV3PullDownView) {
		this.pullDownView = paramV3PullDownView;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		if (!this.pullDownView.mIsFetchMoreing
				&& this.pullDownView.mListView.getId() != 0) {
			// Set before onMore, so repeat clicks skip fetching until handler message 5 clears the
			// flag.
			this.pullDownView.mIsFetchMoreing = true;

			this.pullDownView.mFooterLoadingView
					.setVisibility(View.VISIBLE);

			this.pullDownView.mOnPullDownListener
					.onMore();
		} else {
			this.pullDownView.mFooterLoadingView
					.setVisibility(8);
			this.pullDownView.mFooterTextView
					.setText("没有更多了");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
