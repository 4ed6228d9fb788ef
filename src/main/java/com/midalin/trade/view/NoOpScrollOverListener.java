/*
 * Scroll-over listener whose every callback returns false without reading its arguments. Pulls
 * past the list's top or bottom, and down, move and up motion events, are all ignored by it.
 */
package com.midalin.trade.view;

import android.view.MotionEvent;

class NoOpScrollOverListener implements V3ScrollOverListView$OnScrollOverListener{
		final V3ScrollOverListView scrollOverListView;
		NoOpScrollOverListener(V3ScrollOverListView paramV3ScrollOverListView) {
			this.scrollOverListView = paramV3ScrollOverListView;
		}

		@Override
		public boolean onListViewBottomAndPullUp(int paramInt) {
			return false;
		}

		@Override
		public boolean onListViewTopAndPullDown(int paramInt) {
			return false;
		}

		@Override
		public boolean onMotionDown(MotionEvent paramMotionEvent) {
			return false;
		}

		@Override
		public boolean onMotionMove(MotionEvent paramMotionEvent, int paramInt) {
			return false;
		}

		@Override
		public boolean onMotionUp(MotionEvent paramMotionEvent) {
			return false;
		}
	}
