/*
 * Shows the current holdings, one QuoteGroupItem per row. Each item is joined with three shared
 * sources: the AppCache account cache for the product name, the trade QuoteCache for the buyback
 * price, and ProfitCalculator for the per-code float profit. Missing prices show "--". Profit text
 * is red above zero, green below zero and white at zero. V3HoldingQueryActivity.type decides
 * whether the buyback section is hidden. Inflated rows are reused through a HoldingViewHolder tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteGroupItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.activity.V3HoldingQueryActivity;

import java.util.List;

public class HoldingQueryAdapter extends BaseAdapter {
	private Context context;
	private List<QuoteGroupItem> holdings;
	/**
	 * One AppCache instance shared by every adapter of this class.
	 */
	private final static AppCache cache = AppCache.getInstance();
	/**
	 * Read once per adapter, so this adapter keeps whatever object getTradeCache returned at
	 * construction.
	 */
	private QuoteCache productInfo = cache.getTradeCache();
	
	public HoldingQueryAdapter(Context context, List<QuoteGroupItem> holdings) {
		this.context = context;
		this.holdings = holdings;
	}
	
	/**
	 * Replaces the list without notifying observers. The caller must call notifyDataSetChanged for
	 * the rows to update.
	 */
	public void setData(List<QuoteGroupItem> holdings){
		this.holdings = holdings;
	}

	@Override
	public int getCount() {
		return holdings.size();
	}

	@Override
	public Object getItem(int i) {
		return holdings.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final HoldingViewHolder holder;
		if(view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_hold_query_item, null);
			TextView memberIdView = (TextView) v.findViewById(R.id.memberid);
			TextView productView = (TextView) v.findViewById(R.id.products);
			TextView qtyView = (TextView) v.findViewById(R.id.qty);
			TextView directionView = (TextView) v.findViewById(R.id.direction);
			TextView avgPriceView = (TextView) v.findViewById(R.id.ave_hold_price);
			TextView zhaiPriceView = (TextView) v.findViewById(R.id.zhai_price);
			TextView buybackPriceView = (TextView) v.findViewById(R.id.buyback_price);
			TextView profitView = (TextView) v.findViewById(R.id.profit);
			LinearLayout zhaiLayout=(LinearLayout) v.findViewById(R.id.huigoulayout);
			holder = new HoldingViewHolder(this, memberIdView, productView, qtyView, directionView, avgPriceView, zhaiPriceView, buybackPriceView, profitView,zhaiLayout);
			v.setTag(holder);
			view = v;
		} else {
			holder = (HoldingViewHolder) view.getTag();
		}
		// Type 2 hides the buyback section. Nothing in this adapter shows it again, so a reused
		// row keeps it hidden.
		if(V3HoldingQueryActivity.type ==2){
			holder.buybackLayout.setVisibility(View.GONE);
		}

		final QuoteGroupItem hold = holdings.get(i);
		holder.memberIdText.setText(hold.getMemberId());
		// The text shown is the product's name from the account cache, looked up by product id.
		String code = cache.getAccountCache().findProduct(hold.getProductId()).getName();
		holder.productText.setText(code);
		holder.qtyText.setText(hold.getQty());
		// getDirection is parsed with Integer.valueOf before TradeLabels maps it to a label.
		// Non-numeric text throws NumberFormatException.
		holder.directionText.setText(TradeLabels.directionLabel(Integer.valueOf(hold.getDirection())));
		
		if(TextUtils.isEmpty(hold.getZhaiPrice())){
			holder.zhaiPriceText.setText("--");
		}else{
			holder.zhaiPriceText.setText(CommonUtils.formatTwoDecimals(hold.getZhaiPrice()));
		}
		
		if(TextUtils.isEmpty(hold.getAvgHoldPrice())){
			holder.avgPriceText.setText("--");
		}else{
			holder.avgPriceText.setText(CommonUtils.formatTwoDecimals(hold.getAvgHoldPrice()));
		}
		
		// A missing quote for the code and an empty buyback price both show "--".
		if(productInfo.findQuote(hold.getCode()) !=null && !TextUtils.isEmpty(productInfo.findQuote(hold.getCode()).getBuybackPrice())){
			holder.buybackPriceText.setText(CommonUtils.formatTwoDecimals((productInfo.findQuote(hold.getCode()).getBuybackPrice())));
		}else{
			holder.buybackPriceText.setText("--");
		}
		
		// The same double drives both the colour and the text. It is turned into a string with
		// String.valueOf before formatTwoDecimals formats it.
		double profit = ProfitCalculator.getCodeFloatProfit(hold.getCode());
	    if(profit >0){
	    	holder.profitText.setTextColor(Color.RED);
	    }else if(profit<0){
	    	holder.profitText.setTextColor(Color.GREEN);
	    }else{
	    	holder.profitText.setTextColor(Color.WHITE);
	    }
	    String show = CommonUtils.formatTwoDecimals(String.valueOf(profit));
	    holder.profitText.setText(show);
		return view;
	}

}
