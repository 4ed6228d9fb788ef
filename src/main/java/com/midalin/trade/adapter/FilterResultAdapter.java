/*
 * Fills list rows with stock quotes. Each row shows the item's code, one raw field, and two fields
 * turned into labels by TradeLabels. It also shows a live price and trend colour, looked up by the
 * item's name in the shared trade quote cache. Rows are recycled through a FilterResultHolder kept
 * as the view tag, so the five TextView lookups run once per inflated row.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.ArrayList;
import java.util.List;

public class FilterResultAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 after the one-argument constructor. The two-argument
	 * constructor replaces it with the caller's list reference, not a copy.
	 */
	private List<StockQuote> items = new ArrayList<StockQuote>();
	private Context context;
	private AppCache cacheManager;

	public FilterResultAdapter(Context context) {
		this.cacheManager = AppCache.getInstance();
		this.context = context;
	}

	public FilterResultAdapter(Context context, List<StockQuote> items) {
		this(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterResultHolder cache;
		// Only a fresh row inflates the layout and finds its views. A recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			cache = new FilterResultHolder(this);
			convertView = View.inflate(context,
					R.layout.v3_item_filter_result_list, null);
			cache.listingText = (TextView) convertView
					.findViewById(R.id.tv_listing);
			cache.goodsNameText = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			cache.directionText = (TextView) convertView
					.findViewById(R.id.tv_direction);
			cache.tradeTypeText = (TextView) convertView
					.findViewById(R.id.tv_trade_type);
			cache.listingPriceText = (TextView) convertView
					.findViewById(R.id.tv_listing_price);
			convertView.setTag(cache);
		} else {
			cache = (FilterResultHolder) convertView.getTag();
		}
		// These are the defaults when the cache has no quote for this name: the text "--", and
		// trend 0 passed to CommonUtils.getTrendColor.
		String suggestRate = "--";
		int suggestRateColor = 0;

		// The quote is looked up by the same name up to three times. A null first lookup leaves
		// both defaults in place.
		QuoteCache quoteCache = cacheManager.getTradeCache();
		if (quoteCache.getQuote(items.get(position).getName()) != null) {
			suggestRate = quoteCache.getQuote(items.get(position).getName())
					.getDisplayPrice();
			suggestRateColor = quoteCache.getQuote(items.get(position).getName())
					.getTrend();
		}
		cache.listingPriceText.setText(suggestRate);
		cache.listingPriceText.setTextColor(CommonUtils.getTrendColor(context,
				suggestRateColor));

		cache.listingText.setText(items.get(position).getCode());
		cache.goodsNameText.setText(items.get(position).getPrevClose());
		cache.directionText.setText(TradeLabels.directionLabel(Integer
				.valueOf(items.get(position).getChangeRate())));
		cache.tradeTypeText.setText(TradeLabels.spotTypeLabel(Integer
				.valueOf(items.get(position).getLow())));
		return convertView;
	}
}
