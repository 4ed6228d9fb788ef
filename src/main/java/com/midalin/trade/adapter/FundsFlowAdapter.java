/*
 * Shows one funds-flow record per row in seven text fields. Each field is read from a BasketItem
 * getter, and some pass through CommonUtils or TradeFormatUtils formatting first. Views are
 * inflated once and reused through a FundsFlowViewHolder kept in the view tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.BasketItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;
import com.midalin.trade.utils.TradeFormatUtils;

import java.util.List;

public class FundsFlowAdapter extends BaseAdapter {
	private Context context;
	private List<BasketItem> items;
	/**
	 * List size taken once in the constructor. getView fills only positions below it, while
	 * getCount reads the live size.
	 */
	private int count=0;
	
	public FundsFlowAdapter(Context context, List<BasketItem> items) {
		// With a null list, neither context nor items is set, so getCount returns 0 and no row,
		// which would need context, is requested.
		if (items != null){
			this.context = context;
			this.items = items;
			count=items.size();
		}
	}

	@Override
	public int getCount() {
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int i) {
		// Position n returns item n.
		return items != null?items.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final FundsFlowViewHolder holder;
		if(view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_report_funds_flow_query_list_item, null);
				v.setBackgroundResource(R.drawable.v3_list_item_up);
			TextView dateView = (TextView) v.findViewById(R.id.text2);
			TextView typeView = (TextView) v.findViewById(R.id.text4);
			TextView amountView = (TextView) v.findViewById(R.id.text6);
			TextView balanceView = (TextView) v.findViewById(R.id.text8);
			TextView operationView = (TextView) v.findViewById(R.id.text10);
			TextView remarkView = (TextView) v.findViewById(R.id.text12);
			TextView timeView = (TextView) v.findViewById(R.id.text14);
			holder = new FundsFlowViewHolder(dateView, typeView, amountView, balanceView, operationView, remarkView, timeView); 
			v.setTag(holder);
			view = v;
		} else {
			holder = (FundsFlowViewHolder) view.getTag();
		}
		if (i<count) {
			// The symbol and remark strings are parsed with Long.valueOf before being formatted as
			// a day and a date-time. A null or non-numeric value throws NumberFormatException.
			holder.dateText.setText(CommonUtils.formatDay(Long.valueOf(items.get(i).getSymbol())));
			holder.typeText.setText(items.get(i).getPrice());
			// The amount's colour is chosen from the same getName value that is shown, formatted
			// to two decimals.
			holder.amountText.setTextColor(TradeFormatUtils.getPriceColorByValue(context, items.get(i).getName()));
			holder.amountText.setText(CommonUtils.formatTwoDecimals(items.get(i).getName()));
			holder.balanceText.setText(CommonUtils.formatTwoDecimals(items.get(i).getQuantity()));
			holder.operationText.setText(items.get(i).getMarket());
			holder.remarkText.setText(items.get(i).getSide());
			holder.timeText.setText(CommonUtils.formatDateTime(Long.valueOf(items.get(i).getRemark())));
		}
		return view;
	}

}
