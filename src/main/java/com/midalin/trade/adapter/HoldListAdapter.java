/*
 * Builds rows for a list of held positions. Each row shows a name line, a two-page pager with
 * three figures per page, and a hidden action-button strip. getView reads commodity names, quotes
 * and floating profit from caches in the AppCache singleton and colours the profit by its sign.
 * Expansion state lives in expandedPosition, which HoldItemClickListener writes and getView reads.
 * Every row's pager is moved to the single page set through setPagerPosition.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.view.V3MyViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HoldListAdapter extends BaseAdapter {

    /**
     * These fields are package-visible so HoldItemClickListener can launch screens from the
     * context and read the tapped item.
     */
    Context context;
    List<QuoteSectionItem> items;
    private AppCache cache = AppCache.getInstance();
    /**
     * Overwritten by each newly inflated row, so it refers only to the latest row's pager adapter;
     * each pager keeps its own adapter.
     */
    private ViewPagerAdapter pagerAdapter;
    /**
     * Applied to every row's pager on bind, so a new value reaches rows only when they are next
     * bound, such as after notifyDataSetChanged.
     */
    private int pagerPosition = 0;
    /**
     * -1 means no row is expanded.
     */
    int expandedPosition = -1;

    public HoldListAdapter(Context context, List<QuoteSectionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    /**
     * Swaps the list reference without notifying; callers must call notifyDataSetChanged for the
     * list view to redraw.
     */
    public void setItems(List<QuoteSectionItem> items) {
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
        HoldViewHolder holder;
        SessionCache commodityInfo = cache.getAccountCache();
        StockQuoteCache map = cache.getClientInfo();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.v3_trade_hold_list_item, null);
            LinearLayout item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            TextView goods_name_text = (TextView) convertView.findViewById(R.id.goods_name_text);
            V3MyViewPager pager = (V3MyViewPager) convertView.findViewById(R.id.viewpager);
            // Both pages come from the same layout with three text views each. Page one shows
            // direction, low and floating profit; page two shows previous close, open and quote
            // price.
            ArrayList<View> views = new ArrayList<View>();
            View view1 = inflater.inflate(R.layout.v3_listing_list_item_viewpager_item5,
                    null);
            TextView item1_text1 = (TextView) view1.findViewById(R.id.text_one);
            TextView item1_text2 = (TextView) view1.findViewById(R.id.text_two);
            TextView item1_text3 = (TextView) view1.findViewById(R.id.text_three);
            views.add(view1);
            View view2 = inflater.inflate(R.layout.v3_listing_list_item_viewpager_item5,
                    null);
            TextView item2_text1 = (TextView) view2.findViewById(R.id.text_one);
            TextView item2_text2 = (TextView) view2.findViewById(R.id.text_two);
            TextView item2_text3 = (TextView) view2.findViewById(R.id.text_three);
            views.add(view2);
            LinearLayout button_layout = (LinearLayout) convertView.findViewById(R.id.button_layout);
            Button market_price_buy_button = (Button) convertView.findViewById(R.id.market_price_buy_button);
            Button refer_price_buy_button = (Button) convertView.findViewById(R.id.refer_price_buy_button);
            Button buy_back_button = (Button) convertView.findViewById(R.id.buy_back_button);
            Button deatil_button = (Button) convertView.findViewById(R.id.deatil_button);
            pagerAdapter = new ViewPagerAdapter(views, context);
            pager.setAdapter(pagerAdapter);

            holder = new HoldViewHolder(this, goods_name_text, pager, item1_text1, item1_text2,
                    item1_text3, item2_text1, item2_text2, item2_text3,
                    item_layout, button_layout, market_price_buy_button, refer_price_buy_button, buy_back_button, deatil_button);
            convertView.setTag(holder);
        } else {
            holder = (HoldViewHolder) convertView.getTag();
        }
        QuoteSectionItem item = items.get(position);
        // Visibility is set on every bind because a recycled view keeps the strip state of the row
        // it last showed.
        if (expandedPosition == position) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.buttonLayout.setVisibility(View.GONE);

        }
        // A new listener is attached on each bind so its position matches the row now shown, not
        // the row the recycled view first held.
        HoldItemClickListener listener = new HoldItemClickListener(this, position, holder.buttonLayout);
        holder.itemLayout.setOnClickListener(listener);

        QuoteCache quoteCache = AppCache.getInstance().getTradeCache();

        // This placeholder name is kept when the account cache has no commodity for the key
        // returned by item.getPrice().
        String name = "暂无信息";
        if (commodityInfo.getCommodity(item.getPrice()) != null) {
            name = commodityInfo.getCommodity(item.getPrice()).getName();
            if (map.getQuote(item.getSign()) != null) {
                TradeLabels.getLabel(Integer.valueOf(map.getQuote(item.getSign()).getType()).intValue());
            }
        }

        holder.goodsNameText.setText(item.getTime() + " " + name);
        // Integer.valueOf throws NumberFormatException if getChangeRate is not a whole-number
        // string.
        holder.item1Text1.setText(TradeLabels.getDirectionText(Integer.valueOf(item.getChangeRate()).intValue()));
        holder.item1Text2.setText(item.getLow());
        holder.item1Text3.setText(CommonUtils.formatNumber(String.valueOf(ProfitCalculator.getFloatingProfit(item.getCode())), "0.00"));
        // Profit is compared with BigDecimal, whose compareTo ignores scale: zero shows white,
        // positive red and negative green. For example, 12.5 is red and -3 is green.
        BigDecimal profit = new BigDecimal(ProfitCalculator.getFloatingProfit(item.getCode()));
        BigDecimal zero = new BigDecimal(0);
        if (profit.compareTo(zero) == 0) {
            holder.item1Text3.setTextColor(context.getResources().getColor(R.color.v3_white));
        } else if (profit.compareTo(zero) > 0) {
            holder.item1Text3.setTextColor(context.getResources().getColor(R.color.v3_red));
        } else if (profit.compareTo(zero) < 0) {
            holder.item1Text3.setTextColor(Color.GREEN);
        }
        holder.item2Text1.setText("" + CommonUtils.formatNumber(item.getPreClose(), "0.00"));
        holder.item2Text2.setText(CommonUtils.formatNumber(item.getOpen(), "0.00"));
        // The last column shows the trade-cache quote price formatted to two decimals, or -- when
        // the cache has no quote for the item's sign.
        if (quoteCache.findQuote(item.getSign()) != null) {
            quoteCache.findQuote(item.getSign()).getQuoteId();
            holder.item2Text3.setText(CommonUtils.formatNumber(quoteCache.findQuote(item.getSign()).getQuotePrice(), "0.00"));
        } else {
            holder.item2Text3.setText("--");
        }
        holder.pager.setCurrentItem(pagerPosition);

        // The four buttons share one listener per bind, which tells them apart by view id.
        HoldItemClickListener listener2 = new HoldItemClickListener(this, position, holder.buttonLayout);
        holder.marketPriceBuyButton.setOnClickListener(listener2);
        holder.referPriceBuyButton.setOnClickListener(listener2);
        holder.buyBackButton.setOnClickListener(listener2);
        holder.detailButton.setOnClickListener(listener2);
        return convertView;
    }
}
