/*
 * Renders a list of order records, one row each with two ids, commodity name, direction, amount,
 * order type and status. Rows are inflated once and their seven text views cached in a
 * TrustViewHolder tag. Each bind maps coded numeric fields to labels through TradeLabels and looks
 * up the commodity name in the account cache.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.WatchlistQuote;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.List;

public class TrustListAdapter extends BaseAdapter {
	private Context context;
	private List<WatchlistQuote> trusts;
	private AppCache cache = AppCache.getInstance();
	/**
	 * Read once when the adapter is built, so this field keeps that account cache object even if
	 * AppCache later returns a different one.
	 */
	private SessionCache commodityInfo = cache.getAccountCache();

	public TrustListAdapter(Context context, List<WatchlistQuote> trusts) {
		this.context = context;
		this.trusts = trusts;
	}

	/**
	 * The old list object is emptied in place before the new one is swapped in, so any other
	 * holder of that list sees it cleared. No redraw is requested here.
	 */
	public void setTrusts(List<WatchlistQuote> trusts) {
		this.trusts.clear();
		this.trusts = trusts;
	}

	@Override
	public int getCount() {
		return trusts.size();
	}

	@Override
	public Object getItem(int position) {
		return trusts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrustViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.v3_trust_list_item, null);
		    TextView entrust_id_text = (TextView) convertView.findViewById(R.id.entrust_id_text);
			TextView other_id_text = (TextView) convertView.findViewById(R.id.other_id_text);
			TextView goods_text = (TextView) convertView.findViewById(R.id.goods_text);
			TextView direction_text = (TextView) convertView.findViewById(R.id.direction_text);
			TextView amount_text = (TextView) convertView.findViewById(R.id.amount_text);
			TextView trust_type_text=(TextView) convertView.findViewById(R.id.trust_type_text);
			TextView status_text=(TextView) convertView.findViewById(R.id.status_text);
			holder = new TrustViewHolder(this, entrust_id_text, other_id_text,
					goods_text, direction_text, trust_type_text,status_text, amount_text);
			convertView.setTag(holder);
		} else {
			holder = (TrustViewHolder) convertView.getTag();
		}
		WatchlistQuote info = trusts.get(position);
		holder.entrustIdText.setText(info.getSymbol());
		holder.otherIdText.setText(info.getTurnover());
		// The commodity lookup is keyed by the record's getChangePct value.
		String currency_name=commodityInfo.getCommodity(info.getChangePct()).getName();
		holder.goodsText.setText(currency_name);
		// Direction, order type and status arrive as strings; Integer.valueOf throws on anything
		// that is not a whole number.
		holder.directionText.setText(TradeLabels.getDirectionText(Integer.valueOf(info.getBid()).intValue()));
		holder.amountText.setText(info.getOpen());
		holder.trustTypeText.setText(TradeLabels.getTrustTypeText(Integer.valueOf(info.getChange()).intValue()));
		holder.statusText.setText(TradeLabels.getStatusText(Integer.valueOf(info.getLast()).intValue()));
		return convertView;
	}
}
