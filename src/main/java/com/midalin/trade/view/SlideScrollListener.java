/*
 * Links list scrolling to the slide touch listener. Each scroll-state change calls setEnabled,
 * which pauses slides during a touch scroll (state 1) and resumes them on idle or fling. Scroll
 * positions are ignored.
 */
package com.midalin.trade.view;

import android.widget.AbsListView;

class SlideScrollListener implements AbsListView.OnScrollListener {
	final V3SlideChangeListViewTouchListener slideListener;
	SlideScrollListener(V3SlideChangeListViewTouchListener slideListener) {
		this.slideListener = slideListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pause sliding while the list is being scrolled by touch
		this.slideListener.setEnabled(scrollState != 1);
	}
}
