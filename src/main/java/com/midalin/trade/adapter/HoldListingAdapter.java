/*
 * Shows held goods from QuoteGroupItem entries. The goods name comes from the symbol index, the
 * brand from the account cache's code info and the direction from changeRate, while the order id,
 * buy-back flag and last date show placeholders. Both lookups are taken from AppCache once per
 * adapter and reused for every row. Each row keeps its HoldListingHolder in the view tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteGroupItem;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.SymbolIndex;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;

import java.util.List;

public class HoldListingAdapter extends BaseAdapter {
    private static final AppCache cache = AppCache.getInstance();
    /**
     * Fetched when the adapter is constructed, not per row, so every getView call reads through
     * the same reference.
     */
    private SymbolIndex nameLookup = cache.getSymbolIndex();
    private SessionCache brandLookup = cache.getAccountCache();

    private Context context;
    private List<QuoteGroupItem> items;

    public HoldListingAdapter(Context context, List<QuoteGroupItem> items) {
        this.context = context;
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
        HoldListingHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_choice_hold_listing_with_goods_item, null);
            TextView goodsName = (TextView) convertView.findViewById(R.id.goods_name_text);
            TextView orderId = (TextView) convertView.findViewById(R.id.order_id_text);
            TextView direction = (TextView) convertView.findViewById(R.id.direction_text);
            TextView brand = (TextView) convertView.findViewById(R.id.brand_text);
            TextView isBuyBack = (TextView) convertView.findViewById(R.id.is_buy_back_text);
            TextView lastDate = (TextView) convertView.findViewById(R.id.last_date_text);
            holder = new HoldListingHolder(this, goodsName, orderId, direction, brand, isBuyBack, lastDate);
            convertView.setTag(holder);
        } else {
            holder = (HoldListingHolder) convertView.getTag();
        }

        QuoteGroupItem hl = items.get(position);
        // The element at index 1 of the getIndex result is the display name; it is cast to
        // CharSequence, so it must be text or a ClassCastException follows.
        holder.goodsName.setText((CharSequence) (nameLookup.getIndex(hl.getName())).get(1));
        // The market field is the key for the brand lookup.
        holder.brand.setText(brandLookup.getCodeInfo(hl.getMarket()).getName());
        // changeRate must parse as an integer for the direction label.
        holder.direction.setText(TradeLabels.directionLabel(Integer.valueOf(hl.getChangeRate())));
        // 暂无数据，显示占位符
        holder.orderId.setText("--");
        holder.isBuyBack.setText("--");
        holder.lastDate.setText("--");

        return convertView;
    }
}
