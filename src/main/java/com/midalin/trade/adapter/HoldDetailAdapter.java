/*
 * Renders one row per QuoteSectionItem holding. A row shows the holding's code, an account name
 * from the shared account cache, and several fields as text, with one turned into a direction
 * label and one formatted to two decimals. It adds a profit from ProfitCalculator coloured by its
 * sign, and a formatted time. Rows are recycled through a HoldDetailHolder kept as the view tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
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

public class HoldDetailAdapter extends BaseAdapter {
    /**
     * Static, so every adapter shares the AppCache singleton taken when the class loads.
     */
    private static final AppCache cacheManager = AppCache.getInstance();
    private Context context;
    private List<QuoteSectionItem> holdings;

    public HoldDetailAdapter(Context context, List<QuoteSectionItem> holdings) {
        this.context = context;
        this.holdings = holdings;
    }

    /**
     * Only swaps the list reference. Nothing here asks the list view to redraw, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public void setHoldings(List<QuoteSectionItem> holdings) {
        this.holdings = holdings;
    }

    @Override
    public int getCount() {
        return holdings.size();
    }

    @Override
    public Object getItem(int position) {
        return holdings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldDetailHolder normalHolder;
        // Eight TextViews are found once per inflated row and handed to the holder. Reused rows
        // read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.v3_hold_detail_item, null);
            normalHolder = new HoldDetailHolder(this,
                    (TextView) convertView.findViewById(R.id.hold_no),
                    (TextView) convertView.findViewById(R.id.products),
                    (TextView) convertView.findViewById(R.id.listing_party),
                    (TextView) convertView.findViewById(R.id.direction),
                    (TextView) convertView.findViewById(R.id.qty),
                    (TextView) convertView.findViewById(R.id.hold_price),
                    (TextView) convertView.findViewById(R.id.profit),
                    (TextView) convertView.findViewById(R.id.or_t));
            convertView.setTag(normalHolder);
        } else {
            normalHolder = (HoldDetailHolder) convertView.getTag();
        }
        QuoteSectionItem holding = this.holdings.get(position);
        normalHolder.productsText.setText(holding.getCode());
        // The account cache is keyed here by the holding's getPrice value, and that account's name
        // fills the listing-party column.
        String accoutnName=cacheManager.getAccountCache().getAccount(holding.getPrice()).getName();
        normalHolder.listingPartyText.setText(accoutnName);
        normalHolder.directionText.setText(holding.getTime());
        normalHolder.qtyText
                .setText(TradeLabels.directionLabel(Integer.valueOf(holding.getChangeRate())));
        normalHolder.holdPriceText.setText(holding.getLow());
        normalHolder.preCloseText.setText(CommonUtils.formatTwoDecimals(holding.getPreClose()));

        // Profit is looked up by the holding's code. For example, 12.5 is coloured opaque red, -3
        // opaque green, and exactly 0 opaque white.
        double profit = ProfitCalculator.getPositionProfit(holding.getCode());

        if (profit > 0) {
            normalHolder.profitText.setTextColor(0xFFFF0000);
        } else if (profit < 0) {
            normalHolder.profitText.setTextColor(0xFF00FF00);
        } else {
            normalHolder.profitText.setTextColor(0xFFFFFFFF);
        }

        // The double goes through String.valueOf first, so the formatter receives text such as
        // "12.5".
        String s = CommonUtils.formatTwoDecimals(String.valueOf(profit));
        normalHolder.profitText.setText(s);
        normalHolder.timeText.setText(CommonUtils.formatDateTime(Long.valueOf(holding.getVolume())));

        return convertView;
    }

}
