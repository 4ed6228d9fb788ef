/*
 * Closes the logout confirmation dialog without logging out, and clears the shared mDialog field
 * of the more screen so the next logout tap builds a new dialog.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

//注销取消
@NBSInstrumented
class LogoutCancelListener implements View.OnClickListener {
	final MoreClickListener moreListener;

	LogoutCancelListener(MoreClickListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Setting mDialog to null after dismiss marks that no dialog is open.
		if (moreListener.moreActivity.mDialog != null && moreListener.moreActivity.mDialog.isShowing()) {
			moreListener.moreActivity.mDialog.dismiss();
			moreListener.moreActivity.mDialog = null;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
