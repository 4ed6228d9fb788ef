/*
 * Renders report records, one row per record, with ten text views cached in a TurnoverViewHolder
 * on first inflation. Each bind looks up the commodity name in the account cache, turns numeric
 * direction and entrust-type codes into labels through TradeLabels, formats price and profit as
 * money, and colours the profit by its sign. setItems only swaps the list, so the caller must
 * trigger the redraw.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.ReportRecord;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.List;

public class TurnoverListAdapter extends BaseAdapter {

    private Context context;
    private List<ReportRecord> items;
    /**
     * The account cache is fetched from this singleton on every bind, so commodity names follow
     * whatever cache AppCache currently returns.
     */
    private AppCache cache = AppCache.getInstance();

    public TurnoverListAdapter(Context context, List<ReportRecord> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ReportRecord> items) {
        this.items = items;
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
        TurnoverViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.v3_trunover_list_item, null);
            TextView trunover_id_text = (TextView) convertView.findViewById(R.id.trunover_id_text);
            TextView firm_id_text = (TextView) convertView.findViewById(R.id.firm_id_text);
            TextView goods_text = (TextView) convertView.findViewById(R.id.goods_text);
            TextView dircetion_text = (TextView) convertView.findViewById(R.id.dircetion_text);
            TextView price_text = (TextView) convertView.findViewById(R.id.price_text);
            TextView profit_text = (TextView) convertView.findViewById(R.id.profit_text);
            TextView trunover_time_text = (TextView) convertView.findViewById(R.id.trunover_time_text);
            TextView tv_entrust_type = (TextView) convertView.findViewById(R.id.tv_entrust_type);
            TextView tv_transaction_type = (TextView) convertView.findViewById(R.id.tv_transaction_type);
            TextView amount_text = (TextView) convertView.findViewById(R.id.amount_text);
            holder = new TurnoverViewHolder(this, trunover_id_text, firm_id_text,
                    goods_text, dircetion_text, price_text, profit_text,
                    trunover_time_text, tv_entrust_type, tv_transaction_type, amount_text);
            convertView.setTag(holder);
        } else {

            holder = (TurnoverViewHolder) convertView.getTag();
        }
        ReportRecord item = items.get(position);
        holder.turnoverIdText.setText(item.getTurnoverId());
        holder.firmIdText.setText(item.getFirmId());

        // The commodity name is looked up per bind by the record's commodity id.
        String currency_name = cache.getAccountCache().getCommodity(item.getCommodityId()).getName();
        holder.goodsText.setText(currency_name);
        // Direction and entrust type must be whole-number strings for Integer.valueOf; the
        // transaction type is passed to TradeLabels unchanged.
        holder.directionText.setText(TradeLabels.getDirectionText(Integer.valueOf(item.getDirection()).intValue()));


        holder.transactionTypeText.setText(TradeLabels.getTransactionTypeText(item.getTransactionType()));
        holder.entrustTypeText.setText(TradeLabels.getEntrustTypeText(Integer.valueOf(item.getEntrustType()).intValue()));
        holder.amountText.setText(item.getAmount());

        holder.priceText.setText(CommonUtils.formatMoney(item.getPrice()));
        // Profit is parsed with Double.valueOf only to choose the colour: positive red, negative
        // green, zero white. For example, "-12.30" is green and "0.00" is white. A null or
        // non-numeric string throws before any text is set.
        if (Double.valueOf(item.getProfit()) > 0) {
            holder.profitText.setTextColor(Color.RED);
        } else if (Double.valueOf(item.getProfit()) < 0) {
            holder.profitText.setTextColor(Color.GREEN);
        } else {
            holder.profitText.setTextColor(Color.WHITE);
        }
        holder.profitText.setText(CommonUtils.formatMoney(item.getProfit()));
        // Every dash in the time is replaced with a slash; a null or empty time shows --.
        if (!TextUtils.isEmpty(item.getTime())) {
            holder.turnoverTimeText.setText(item.getTime().replace("-", "/"));
        } else {
            holder.turnoverTimeText.setText("--");
        }
        return convertView;
    }

}
