/*
 * Holds the seven text views of one funds flow row, so the row's views are found once and then
 * only refilled; the constructor takes them in field order.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Caches the views of a funds flow row.
 */
class FundsFlowViewHolder {
	TextView dateText;
	TextView typeText;
	TextView amountText;
	TextView balanceText;
	TextView operationText;
	TextView remarkText;
	TextView timeText;

	FundsFlowViewHolder(TextView dateText, TextView typeText, TextView amountText, TextView balanceText,
			TextView operationText, TextView remarkText, TextView timeText) {
		this.dateText = dateText;
		this.typeText = typeText;
		this.amountText = amountText;
		this.balanceText = balanceText;
		this.operationText = operationText;
		this.remarkText = remarkText;
		this.timeText = timeText;
	}
}
