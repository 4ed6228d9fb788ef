/*
 * Applies a pick in the turnover query popup list: type 0 sets the goods filter and type 1 the
 * order filter, then the popup is closed.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.GoodsItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class QueryItemListener implements AdapterView.OnItemClickListener {
	final V3TrunoverQueryActivity activity;
	final int type;

	QueryItemListener(V3TrunoverQueryActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		switch (this.type) {//若等于0，goods是空，否则，去取商品列表中对应的商品
		// Row 0 clears the filter to an empty string; other rows map to the list entry one below,
		// e.g. row 3 reads goodsList index 2, while goodsNames is indexed by the row directly.
		case 0:
			if (position == 0) {
				this.activity.goodsId = "";
			}else{
				this.activity.goodsId = this.activity.goodsList.get(position - 1).getGoodsId();
			}
			this.activity.goods_name_btn
					.setText(this.activity.goodsNames[position]);
			break;
		// Same row offset as the goods case, using orderList for the value and orderIds for the
		// label.
		case 1:
			if (position == 0) {
				this.activity.order_id = "";
			}else{
				this.activity.order_id = this.activity.orderList.get(position - 1);
			}
			this.activity.order_id_btn
					.setText(this.activity.orderIds[position]);
			break;
		}

		if ((this.activity.popupWindow != null)
				&& (this.activity.popupWindow.isShowing()))
			this.activity.popupWindow.dismiss();
		NBSEventTraceEngine.onItemClickExit();
	}
}
