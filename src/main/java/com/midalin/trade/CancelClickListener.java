/*
 * Negative-button handler with an empty body, so the click only closes the alert.
 */
package com.midalin.trade;

import android.content.DialogInterface;

/**
 * 点击取消监听器。
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
