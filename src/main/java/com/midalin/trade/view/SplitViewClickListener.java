/*
 * Opens the split view's popup list as a dropdown below the split view, as wide as the clicked
 * view. A click while the popup is showing does nothing.
 */
package com.midalin.trade.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SplitViewClickListener implements View.OnClickListener {
	final V3SplitView splitView;
	SplitViewClickListener(V3SplitView splitView) {
		this.splitView = splitView;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (this.splitView.mPop.isShowing() == false) {
			// The clicked view is the split view itself, because V3SplitView registers this
			// listener on itself.
			this.splitView.mPop.setWidth(view.getWidth());
			this.splitView.mPop.showAsDropDown(this.splitView);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
