/*
 * Shows one listing of the holdings summary as label and value rows, found in the cached quote
 * group by its "listing_id" extra. The click listener handles back and the market buyback button.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.HoldingQueryModel;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;

/**
 * One row of the holdings summary ("listing_id"), field by field, with the button that buys the
 * listing's holdings back at the market price.
 */
public class V3HoldingQueryDetailActivity extends V3BaseActivity {

    HoldingQueryModel holdingQueryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_hold_query_detail);
        HoldingQueryDetailClickListener clickListener = new HoldingQueryDetailClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.mr_btn).setOnClickListener(clickListener);
        // The cached item is cast to HoldingQueryModel, so the cache must hold that type for this
        // id.
        holdingQueryModel = (HoldingQueryModel) AppCache.getInstance().getQuoteGroup()
                .getItem(getIntent().getStringExtra("listing_id"));
        HoldingQueryModel h = holdingQueryModel;
        GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(h.getProductId());
        String[] keys = {"挂牌编号", "挂牌方", "商品", "方向", "持牌数量", "摘牌均价", "持牌均价"};
        // The direction text is parsed as an int for its label. Values follow the keys one to one.
        String[] values = {h.getListingId(), h.getMemberId(), goods == null ? "--" : goods.getName(),
                TradeLabels.directionLabel(Integer.parseInt(h.getDirection())), h.getQty(), price(h.getZhaiPrice()),
                price(h.getAvgHoldPrice())};
        ((ListView) v(R.id.list_view)).setAdapter(new DetailListAdapter(this, keys, values));
    }

    private static String price(String value) {
        // Example: null or "" give "--", and any other text goes through formatTwoDecimals.
        return TextUtils.isEmpty(value) ? "--" : CommonUtils.formatTwoDecimals(value);
    }
}
