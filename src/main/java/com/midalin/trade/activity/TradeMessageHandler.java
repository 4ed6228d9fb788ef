/*
 * Handler callback for the trade activity that shows the text of message 120 as a warning toast
 * only while the app is not in the foreground, and reports every message as handled.
 */
package com.midalin.trade.activity;

import android.os.Handler;
import android.os.Message;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.utils.DialogToastUtils;

class TradeMessageHandler implements Handler.Callback {
	
	final V3TradeActivity activity;
	
	TradeMessageHandler(V3TradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 120) {
			if (!CommonUtils.isAppInForeground(activity)) {
				DialogToastUtils.showWarningToast(activity, msg.obj.toString());
			}
		}
		return true;
	}

}
