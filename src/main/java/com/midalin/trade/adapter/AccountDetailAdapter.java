/*
 * Fills a list of label/value rows for account details: each ContractInfo supplies the label and a
 * key, and the key decides where the value comes from. Four keys read live totals from
 * ProfitCalculator's static getters. Every other key is looked up in the ProductResponse passed
 * in, and a key with no match shows "--". Row views are inflated once and reused through a
 * RowViewHolder kept as the view tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.http.ContractInfo;
import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.math.BigDecimal;
import java.util.List;

public class AccountDetailAdapter extends BaseAdapter{
	private List<ContractInfo> items;
	/**
	 * The constructor always overwrites this initial instance, so passing null there leaves the
	 * field null.
	 */
	private ProductResponse lookup=new ProductResponse();
	private Context context;
	
	public AccountDetailAdapter(Context context,List<ContractInfo> items,ProductResponse lookup) {
		this.context = context;
		this.items = items;
		this.lookup=lookup;
	}
	
	/**
	 * Swaps both sources without calling notifyDataSetChanged, so the list shows the new rows only
	 * after the caller notifies it.
	 */
	public void setData(List<ContractInfo> items,ProductResponse lookup){
		this.items=items;
		this.lookup=lookup;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RowViewHolder holder;
		if (convertView == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.v3_account_detail_item, null);
			TextView keyView = (TextView) view.findViewById(R.id.key);
			TextView valueView = (TextView) view.findViewById(R.id.value);
			holder = new RowViewHolder(this,  keyView, valueView);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}
		// Every branch below sets the text colour as well as the text, because a reused row view
		// would otherwise keep the colour of the row it showed before.
		holder.keyText.setText(items.get(position).getLabel());
		if (items.get(position).getKey().equals("EQT")) {
			holder.valueText.setText(ProfitCalculator.getTotalEquity());
			holder.valueText.setTextColor(Color.WHITE);
		} else if (items.get(position).getKey().equals("RF")) {
			holder.valueText.setText(CommonUtils.formatTwoDecimals(String.valueOf(ProfitCalculator.getTotalFloatProfit())));
			// The sign picks the colour: above zero is red, below zero is green, exactly zero is
			// white. For example, a float profit of -12.5 compares below zero and turns green.
			BigDecimal floatProfit = new BigDecimal(ProfitCalculator.getTotalFloatProfit());
			BigDecimal zero=new BigDecimal(0);
			if (floatProfit.compareTo(zero)==0) {
				holder.valueText.setTextColor(Color.WHITE);
			}else if (floatProfit.compareTo(zero)>0) {
				holder.valueText.setTextColor(Color.RED);
			}else if (floatProfit.compareTo(zero)<0) {
				holder.valueText.setTextColor(Color.GREEN);
			}
		}
		else if (items.get(position).getKey().equals("FUNDS_RISK")) {
			holder.valueText.setText(ProfitCalculator.getRiskRatio());
			holder.valueText.setTextColor(Color.WHITE);
		} else if (items.get(position).getKey().equals("UF")) {
			holder.valueText.setText(ProfitCalculator.getUsableFunds());
			holder.valueText.setTextColor(Color.WHITE);
		} else {
			// Keys with no match in lookup show "--" instead of a value.
			if (lookup.findItem(items.get(position).getKey())!= null) {
				holder.valueText.setText(lookup.findItem(items.get(position).getKey()).getValue());
				holder.valueText.setTextColor(Color.WHITE);
			}else {
				holder.valueText.setText("--");
				holder.valueText.setTextColor(Color.WHITE);
			}
		}
		return convertView;
	}

}
