/*
 * Retry button handler: reruns MidalinTradeV3.startTrade with the context that was last stored.
 */
package com.midalin.trade;

import android.content.DialogInterface;

/**
 * 点击重试监听器。
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MidalinTradeV3.startTrade(MidalinTradeV3.appContext);
	}
}
