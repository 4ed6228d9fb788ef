/*
 * Applies a choice from the popup list on the order query screen. filterType is fixed for each
 * instance and decides whether the row sets the goods filter or the order id filter. The popup is
 * closed in either case.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OrderQueryItemClickListener implements AdapterView.OnItemClickListener {
	final V3OrderQueryActivity orderQueryActivity;
	final int filterType;

	OrderQueryItemClickListener(V3OrderQueryActivity orderQueryActivity, int filterType) {
		this.orderQueryActivity = orderQueryActivity;
		this.filterType = filterType;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
		switch (filterType) {

			case 0: {
				// Row 0 clears the filter to an empty string. Row n takes element n-1 of the list,
				// so the label arrays carry one extra leading entry. Example: position 3 sets
				// goodsId from goodsList.get(2) and the label goodsNames[3].
				if (position == 0) {
					orderQueryActivity.goodsId = "";
				} else {
					orderQueryActivity.goodsId = orderQueryActivity.goodsList.get(position - 1).getGoodsId();
				}
				orderQueryActivity.goods_name_btn.setText(orderQueryActivity.goodsNames[position]);
			}
			break;
			case 1: {

				if (position == 0) {
					orderQueryActivity.order_id = "";
				} else {
					orderQueryActivity.order_id = orderQueryActivity.orderList.get(position - 1);
				}
				orderQueryActivity.order_id_btn.setText(orderQueryActivity.orderIds[position]);
			}
			break;

		}

		// Any other filterType changes no filter but still closes the popup.
		if (orderQueryActivity.popupWindow != null && orderQueryActivity.popupWindow.isShowing()) {
			orderQueryActivity.popupWindow.dismiss();
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
