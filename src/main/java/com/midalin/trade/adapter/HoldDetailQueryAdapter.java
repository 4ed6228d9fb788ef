/*
 * Lists OrderDetail records, one per row, across nine text fields: trade date, holding number,
 * product name and code, direction, open time, quantity, open price and float profit. Dates and
 * times are parsed from strings and formatted by CommonUtils, and prices are rounded with a "0.00"
 * pattern. The profit is also coloured by TradeFormatUtils. Inflated views are reused through a
 * HoldDetailViewHolder kept as the view tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.OrderDetail;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;
import com.midalin.trade.utils.TradeFormatUtils;

import java.util.List;

public class HoldDetailQueryAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetail> items;
	/**
	 * List size taken from the constructor. getView binds only positions below it.
	 */
	private int count=0;
	
	public HoldDetailQueryAdapter(Context context, List<OrderDetail> items) {
		// When items is null, context stays null as well, but getCount then returns 0, so no row
		// view is built.
		if (items != null){
			this.context = context;
			this.items = items;
			count = items.size();
		}
	}

	@Override
	public int getCount() {
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int i) {
		// Position i returns item i.
		return items != null?items.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final HoldDetailViewHolder holder;
		if(view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_report_hold_detail_query_list_item, null);
			TextView dateView = (TextView) v.findViewById(R.id.text2);
			TextView holdingNoView = (TextView) v.findViewById(R.id.text4);
			TextView productNameView = (TextView) v.findViewById(R.id.text6);
			TextView productCodeView = (TextView) v.findViewById(R.id.text7);
			TextView directionView = (TextView) v.findViewById(R.id.text8);
			TextView openTimeView = (TextView) v.findViewById(R.id.text10);
			TextView quantityView = (TextView) v.findViewById(R.id.text12);
			TextView openPriceView = (TextView) v.findViewById(R.id.text14);
			TextView profitView = (TextView) v.findViewById(R.id.text16);
			holder = new HoldDetailViewHolder(dateView, holdingNoView, productNameView, productCodeView, directionView, openTimeView, quantityView, openPriceView, profitView);
			v.setTag(holder);
			view = v;
		} else {
			holder = (HoldDetailViewHolder) view.getTag();
		}
		if (i < count) {
			// getTradeDate and getOpenTime are parsed with Long.valueOf. A null or non-numeric
			// string throws NumberFormatException while the row is bound.
			holder.dateText.setText(CommonUtils.formatDay(Long.valueOf(items.get(i).getTradeDate())));
			holder.holdingNoText.setText(items.get(i).getHoldingNo());
			holder.productNameText.setText(items.get(i).getProductName());
			holder.productCodeText.setText(items.get(i).getProductCode());
			holder.directionText.setText(items.get(i).getDirectionName());
			holder.openTimeText.setText(CommonUtils.formatDateTime(Long.valueOf(items.get(i).getOpenTime())));
			holder.quantityText.setText(items.get(i).getQuantity());
			holder.openPriceText.setText(CommonUtils.roundToScale(items.get(i).getOpenPrice(),"0.00"));
			holder.profitText.setText(CommonUtils.roundToScale(items.get(i).getFloatProfit(),"0.00"));
			// The colour comes from the raw float-profit string, not from the rounded text shown
			// above it.
			holder.profitText.setTextColor(TradeFormatUtils.getPriceColorByValue(context, items.get(i).getFloatProfit()));
		}
		return view;
	}

}
