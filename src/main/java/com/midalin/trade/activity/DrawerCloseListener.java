/*
 * After the sliding drawer finishes closing, sets it to GONE so it takes no layout space until the
 * menu button makes it visible again.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final V3TradeActivity activity;

	DrawerCloseListener(V3TradeActivity activity) {
		this.activity = activity;
	}

	public void onDrawerClosed() {
		this.activity.drawer.setVisibility(View.GONE);
	}
}
