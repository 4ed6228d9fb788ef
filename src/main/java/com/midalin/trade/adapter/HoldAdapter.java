/*
 * Fills position rows from QuoteSectionItem entries, reading holding fields through the item's
 * generic quote getters and resolving extra data from shared caches. For each row, getView looks
 * up the product name in the account cache using the price field as the code key, turns changeRate
 * into a direction label and formats the hold price. It then asks ProfitCalculator for the
 * position's profit by code, colors it by sign, and turns the volume field into the date text.
 * Inflated rows keep a HoldItemHolder in the view tag for reuse.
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
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.List;

public class HoldAdapter extends BaseAdapter {
    /**
     * One AppCache instance, fetched once when the class loads and shared by every HoldAdapter.
     */
    private static final AppCache cache = AppCache.getInstance();
    private Context context;
    private List<QuoteSectionItem> items;

    public HoldAdapter(Context context, List<QuoteSectionItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the backing list only; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setItems(List<QuoteSectionItem> items) {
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
        HoldItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_choice_hold_with_hold_item, null);
            TextView no = (TextView) convertView.findViewById(R.id.hold_no);
            TextView product = (TextView) convertView.findViewById(R.id.products);
            TextView direction = (TextView) convertView.findViewById(R.id.direction);
            TextView qty = (TextView) convertView.findViewById(R.id.c_qty);
            TextView holdPrice = (TextView) convertView.findViewById(R.id.hold_price);
            TextView profit = (TextView) convertView.findViewById(R.id.profit);
            TextView time = (TextView) convertView.findViewById(R.id.or_t);
            TextView date = (TextView) convertView.findViewById(R.id.otherid);
            holder = new HoldItemHolder(this, no, product, direction, qty, holdPrice, profit, time, date);
            convertView.setTag(holder);
        } else {
            holder = (HoldItemHolder) convertView.getTag();
        }
        QuoteSectionItem hoi = items.get(position);
        holder.product.setText(hoi.getCode());
        String productName = cache.getAccountCache()
                .getCodeInfo(hoi.getPrice()).getName();
        holder.productName.setText(productName);
        // changeRate must be an integer string, or Integer.valueOf throws NumberFormatException.
        holder.direction.setText(TradeLabels.directionLabel(Integer.valueOf(hoi.getChangeRate())));
        holder.qty.setText(hoi.getLow());
        holder.time.setText(hoi.getTime());
        holder.holdPrice.setText(CommonUtils.formatTwoDecimals(hoi.getPreClose()));

        // Profit is computed from the position code on every bind, not read from the item.
        double pos_profit = ProfitCalculator.getPositionProfit(hoi.getCode());
        // Positive profit is red, negative green and exactly zero white; a color is set on every
        // bind, so a recycled row never keeps the previous row's color.
        if (pos_profit > 0)
            holder.profit.setTextColor(Color.RED);
        else if (pos_profit < 0)
            holder.profit.setTextColor(Color.GREEN);
        else
            holder.profit.setTextColor(Color.WHITE);

        // The double goes through String.valueOf before CommonUtils formats it to two decimals.
        String profit = CommonUtils.formatTwoDecimals(String
                .valueOf(pos_profit));
        holder.profit.setText(profit);

        // The volume field holds a long value that formatDateTime turns into the date text;
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        holder.date.setText(CommonUtils.formatDateTime(Long.valueOf(hoi.getVolume())));

        return convertView;
    }
}
