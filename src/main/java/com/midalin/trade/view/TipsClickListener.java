/*
 * Opens the tips popup below the tips view after shifting its arrow image toward the clicked view.
 * A click while the popup is showing does nothing.
 */
package com.midalin.trade.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TipsClickListener implements View.OnClickListener {
	final V3TipsView tipsView;
	TipsClickListener(V3TipsView tipsView) {
		this.tipsView = tipsView;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (this.tipsView.mPop.isShowing() == false) {
			// Shift the arrow image toward the clicked view's position
			int xLocation = (int) (this.tipsView.screenwidth / 2 - view.getX());
			// Example with screen 1080 and view width 100: x 700 gives -160, so leftMargin is 210.
			// x 200 gives 340, so rightMargin is 290. A value of 0 leaves both margins as they
			// were.
			if (xLocation < 0) {
				tipsView.parc.leftMargin = Math.abs(xLocation)
						+ view.getWidth() / 2;
			} else if (xLocation > 0) {
				tipsView.parc.rightMargin = Math.abs(xLocation
						- view.getWidth())
						+ view.getWidth() / 2;
			}
			this.tipsView.mPop.showAsDropDown(this.tipsView);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
