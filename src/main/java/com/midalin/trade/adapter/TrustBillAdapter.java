/*
 * Shows entrusted orders from WatchlistQuote entries, reading each order field through the item's
 * generic quote getters. getView resolves the product name from the account cache using changePct
 * as the code key and turns bid into a direction label. It formats the price and the stop-loss and
 * take-profit values to two decimals, showing "--" when a stop value is the string "0". Each
 * inflated row keeps a TrustBillItemHolder in its tag for reuse.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.WatchlistQuote;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.List;

/**
 * 委托仓 详细信息
 *
 */
public class TrustBillAdapter extends BaseAdapter {
    /**
     * One AppCache instance, fetched once and shared by every adapter of this class.
     */
    private static final AppCache cache = AppCache.getInstance();

    private Context context;
    private List<WatchlistQuote> items;

    public TrustBillAdapter(Context context, List<WatchlistQuote> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged.
     */
    public void setItems(List<WatchlistQuote> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TrustBillItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_e_trust_bill_detail_list_item, null);
            TextView trustNo = (TextView) convertView.findViewById(R.id.trust_no);
            TextView otherId = (TextView) convertView.findViewById(R.id.other_id);
            TextView product = (TextView) convertView.findViewById(R.id.products);
            TextView direction = (TextView) convertView.findViewById(R.id.direction);
            TextView amount = (TextView) convertView.findViewById(R.id.tv_amount);
            TextView price = (TextView) convertView.findViewById(R.id.e_trust_bill_price);
            TextView stopLoss = (TextView) convertView.findViewById(R.id.stop_loss);
            TextView stopProfit = (TextView) convertView.findViewById(R.id.stop_profit);
            holder = new TrustBillItemHolder(this, trustNo, otherId, product, direction, amount, price, stopLoss, stopProfit);
            convertView.setTag(holder);
        } else {
            holder = (TrustBillItemHolder) convertView.getTag();
        }
        WatchlistQuote hotchi = items.get(position);
        holder.trustNo.setText(hotchi.getSymbol());
        holder.otherId.setText(hotchi.getTurnover());
        // Here changePct supplies the code key for the name lookup, not a percentage.
        String productName = cache.getAccountCache().getCodeInfo(hotchi.getChangePct()).getName();
        holder.productName.setText(productName);

        // bid must parse as an integer, or Integer.valueOf throws NumberFormatException.
        holder.direction.setText(TradeLabels.directionLabel(Integer.valueOf(hotchi.getBid())));
        holder.amount.setText(hotchi.getOpen());
        // The volume field holds the order price shown here.
        holder.price.setText(CommonUtils.formatTwoDecimals(hotchi.getVolume()));

        // Only the exact string "0" shows "--"; a value such as "0.00" is still formatted and
        // shown.
        String stopLoss = hotchi.getClose().equals("0") ? "--" :
                CommonUtils.formatTwoDecimals(hotchi.getClose());
        holder.stopLoss.setText(stopLoss);

        // Take-profit follows the same rule, using the prevClose field.
        String stopProfit = hotchi.getPrevClose().equals("0") ? "--" :
                CommonUtils.formatTwoDecimals(hotchi.getPrevClose());
        holder.stopProfit.setText(stopProfit);

        return convertView;
    }
}
