/*
 * Lists turnover records, one PositionRecord per row, over ten text fields from trade date to
 * trade time. Price and amount are rounded with a "0.00" pattern and the trade time is parsed and
 * formatted, while the other fields are shown as given. Views are inflated once and reused through
 * a TurnoverViewHolder kept as the tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.PositionRecord;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.util.List;

public class TurnoverQueryAdapter extends BaseAdapter {
	private Context context;
	private List<PositionRecord> items;
	/**
	 * Captured from the list at construction. getView binds only positions below this value.
	 */
	private int count=0;
	
	public TurnoverQueryAdapter(Context context, List<PositionRecord> items) {
		// A null list leaves context null too. getCount then reports 0, so no row is ever built.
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
		final TurnoverViewHolder holder;
		if(view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_report_turnover_query_list_item, null);
			TextView dateView = (TextView) v.findViewById(R.id.text2);
			TextView turnoverNoView = (TextView) v.findViewById(R.id.text4);
			TextView orderNoView = (TextView) v.findViewById(R.id.text5);
			TextView productCodeView = (TextView) v.findViewById(R.id.text6);
			TextView productNameView = (TextView) v.findViewById(R.id.text7);
			TextView directionView = (TextView) v.findViewById(R.id.text8);
			TextView priceView = (TextView) v.findViewById(R.id.text10);
			TextView quantityView = (TextView) v.findViewById(R.id.text12);
			TextView amountView = (TextView) v.findViewById(R.id.text14);
			TextView timeView = (TextView) v.findViewById(R.id.text16);
			holder = new TurnoverViewHolder(dateView, turnoverNoView, orderNoView, productCodeView, productNameView, directionView, priceView, quantityView, amountView, timeView); 
			v.setTag(holder);
			view = v;
		} else {
			holder = (TurnoverViewHolder) view.getTag();
		}
		if (i < count) {
			// The trade date is shown as the raw string, unlike the trade time below, which goes
			// through Long.valueOf and formatDateTime.
			holder.dateText.setText(items.get(i).getTradeDate());
			holder.turnoverNoText.setText(items.get(i).getTurnoverNo());
			holder.orderNoText.setText(items.get(i).getOrderNo());
			holder.productCodeText.setText(items.get(i).getProductCode());
			holder.productNameText.setText(items.get(i).getProductName());
			holder.directionText.setText(items.get(i).getDirection());
			holder.priceText.setText(CommonUtils.roundToScale(items.get(i).getPrice(),"0.00"));
			holder.quantityText.setText(items.get(i).getQuantity());
			holder.amountText.setText(CommonUtils.roundToScale(items.get(i).getAmount(),"0.00"));
			// A null or non-numeric trade time throws NumberFormatException from Long.valueOf.
			holder.timeText.setText(CommonUtils.formatDateTime(Long.valueOf(items.get(i).getTradeTime())));
		}
		return view;
	}

}
