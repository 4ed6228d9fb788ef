/*
 * Handles the confirm button of the logout dialog. It sends a "v3_finish" broadcast, asks the more
 * screen to request logoff, stops the quotation and heart services, resets the app cache, and only
 * then closes the dialog. It reaches the activity through the MoreClickListener that built the
 * dialog.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.service.V3HeartService;
import com.midalin.trade.service.V3TradeQuotationService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

//注销确认
@NBSInstrumented
class LogoutConfirmListener implements View.OnClickListener {
	final MoreClickListener moreListener;

	LogoutConfirmListener(MoreClickListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		moreListener.moreActivity.sendBrocast("v3_finish");
		moreListener.moreActivity.requestLoginOff();
		moreListener.moreActivity.stopService(new Intent(moreListener.moreActivity, V3TradeQuotationService.class));
		moreListener.moreActivity.stopService(new Intent(moreListener.moreActivity, V3HeartService.class));
		AppCache.getInstance().resetAll();
		// The dialog is dismissed after all logout steps have run, and its field is cleared in the
		// same way as on the cancel path.
		if (moreListener.moreActivity.mDialog != null && moreListener.moreActivity.mDialog.isShowing()) {
			moreListener.moreActivity.mDialog.dismiss();
			moreListener.moreActivity.mDialog = null;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
