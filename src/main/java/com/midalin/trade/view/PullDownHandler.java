/*
 * Applies pull-down view UI changes for message codes 1 to 5; any other code is ignored. The timer
 * tasks post codes 2 and 4, and code 5 ends a footer fetch.
 */
package com.midalin.trade.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.midalin.trade.R;

class PullDownHandler extends Handler {
	final V3PullDownView pullDownView;

	PullDownHandler(V3PullDownView paramV3PullDownView) {
		this.pullDownView = paramV3PullDownView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			// Collapses the header through its layout params, hides the spinner and shows the
			// pulldown_header_date view before showing the footer.
			pullDownView.mHeaderViewParams.height = 0;
			pullDownView.mHeaderLoadingView.setVisibility(8);
			pullDownView.mHeaderViewDateView =
					(TextView) pullDownView.mHeaderView
							.findViewById(R.id.pulldown_header_date);
			pullDownView.mHeaderViewDateView.setVisibility(0);
			pullDownView.showFooterView();
			break;

		case 2:
			pullDownView.mHeaderArrowView.clearAnimation();
			pullDownView.mHeaderArrowView.setVisibility(4);
			pullDownView.mHeaderLoadingView.setVisibility(0);
			break;

		case 3:
			// Clearing mIsRefreshing lets HeaderRefreshTask start a new refresh through message 2.
			pullDownView.mIsRefreshing = false;

			pullDownView.mHeaderViewState = 0;

			this.pullDownView.mHeaderArrowView
					.setVisibility(0);

			pullDownView.mHeaderLoadingView.setVisibility(8);

			pullDownView.setHeaderHeight(0);

			pullDownView.showFooterView();
			break;

		case 4:
			// Uses whatever height the timer tasks last wrote to mHeaderIncremental.
			this.pullDownView.setHeaderHeight(
					this.pullDownView.mHeaderIncremental);
			break;

		case 5:
			// Clears the flag FooterClickListener sets, so the next footer click can fetch again.
			// A list id of 0 gets the same end text that listener shows.
			pullDownView.mIsFetchMoreing = false;
			if (pullDownView.mListView.getId() == 0)
				pullDownView.mFooterTextView.setText(
						"没有更多了");
			else {
				pullDownView.mFooterTextView.setText(
						"更多");
			}
			pullDownView.mFooterLoadingView
					.setVisibility(8);
			break;

		default:
			break;
		}
	}
}
