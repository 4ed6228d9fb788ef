/*
 * Caches a notice row's time and title TextViews, along with the adapter that created it, so each
 * view is searched only once.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class NoticeViewHolder {
	final NoticeListAdapter adapter;
	TextView timeText;
	TextView titleText;
	
	public NoticeViewHolder(NoticeListAdapter adapter, TextView timeText, TextView titleText) {
		super();
		this.adapter = adapter;
		this.timeText = timeText;
		this.titleText = titleText;
	}
}
