/*
 * Closes the tips popup when its dismiss label is clicked. V3TipsView attaches this listener to
 * mvDisView, and a click while the popup is hidden does nothing.
 */
package com.midalin.trade.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TipsDismissListener implements View.OnClickListener {

	final V3TipsView tipsView;
	TipsDismissListener(V3TipsView tipsView) {
		this.tipsView = tipsView;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (this.tipsView.mPop.isShowing() == true) {
			this.tipsView.mPop.dismiss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
