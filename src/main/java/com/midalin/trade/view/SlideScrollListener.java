package com.midalin.trade.view;

import android.widget.AbsListView;

/**
 * Links list scrolling to the slide listener.
 */
class SlideScrollListener implements AbsListView.OnScrollListener {
	final V3SlideChangeListViewTouchListener slideListener;
	SlideScrollListener(V3SlideChangeListViewTouchListener paramV3SlideChangeListViewTouchListener) {
		this.slideListener = paramV3SlideChangeListViewTouchListener;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		// Pause sliding while the list is being scrolled by touch
		this.slideListener.setEnabled(paramInt != 1);
	}
}
