/*
 * Dispatches clicks on the trade screen: the menu button shows and opens the sliding drawer,
 * cancel closes it, and each menu entry closes the drawer and opens another screen or calls
 * requestMoneyUserinfo. A tap on the header switches the pager between its two pages.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TradeClickListener implements View.OnClickListener {
	final V3TradeActivity activity;

	TradeClickListener(V3TradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		if (id == R.id.menu_btn) {
			// The drawer is made visible before animating open because DrawerCloseListener sets it
			// GONE after each close.
			activity.drawer.setVisibility(View.VISIBLE);
			activity.drawer.animateOpen();
			
		} else if (id == R.id.cancel) {
			activity.drawer.animateClose();
			activity.drawer.setVisibility(View.GONE);
		} else if (id == R.id.delist_button) {
			activity.drawer.animateClose();
			// The listing filter and buy-back screens start for a result with request code 0; the
			// listing filter also gets isFrom set to 2.
			Intent i = new Intent(activity, V3ListingFilterActivity.class);
			i.putExtra("isFrom", 2);
			activity.startActivityForResult(i, 0);
		} else if (id == R.id.buy_back_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3BuyBackActivity.class);
			activity.startActivityForResult(i, 0);
		} else if (id == R.id.inqure_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3InqureActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.in_out_money_button) {
			activity.drawer.animateClose();
			activity.requestMoneyUserinfo();
		} else if (id == R.id.report_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3ReportQueryActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.account_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3AccountManagerActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.info_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3NoticeActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.goods_info_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3GoodsInfoActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.more_button) {
			activity.drawer.animateClose();
			Intent i = new Intent(activity, V3MoreActivity.class);
			activity.startActivity(i);
		} else if (id == R.id.heard_layout) {
			// The index cycles between 0 and 1: from 1 it becomes 2 and wraps to 0. The adapter's
			// pager position is set and refreshed before the pager moves to that page.
			if (activity.index < 2) {
				activity.index++;
				if (activity.index == 2) {
					activity.index = 0;
				}
				activity.listAdapter.setPagerPosition(activity.index);
				activity.listAdapter.notifyDataSetChanged();
				activity.viewPager.setCurrentItem(activity.index);
			}
		}
		NBSEventTraceEngine.onClickEventExit();

	}

}
