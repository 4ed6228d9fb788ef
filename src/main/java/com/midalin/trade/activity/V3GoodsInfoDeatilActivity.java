/*
 * Shows one goods item's trading terms as label and value rows, picked by its position in the
 * cached goods list.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;

/**
 * The trading terms of one goods ("index" in the goods list).
 */
public class V3GoodsInfoDeatilActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_goods_info_detail);
        v(R.id.back_btn).setOnClickListener(new GoodsInfoDetailClickListener(this));
        // With no "index" extra, the first goods item is shown.
        GoodsItem g = AppCache.getInstance().getAccountCache().getGoodsList().get(getIntent().getIntExtra("index", 0));
        String[] keys = {"商品代码", "商品名称", "合约单位", "单笔最大数量", "最大持牌数量", "保证金方式", "保证金",
                "持牌保证金方式", "持牌保证金"};
        // Values must keep the same order and count as the keys above, since each pair becomes one
        // row.
        String[] values = {g.getCode(), g.getName(), g.getRate(), g.getMaxQty(), g.getQtyLimit(),
                marginMode(g.getMarginMode()), g.getMarginValue(), marginMode(g.getHoldMarginMode()),
                g.getHoldMarginValue()};
        ((ListView) v(R.id.list_view)).setAdapter(new DetailListAdapter(this, keys, values));
    }

    /**
     * "1" a rate of the price, "2" a fixed amount a lot.
     */
    private static String marginMode(String mode) {
        // Example: "1" gives 比例, "2" gives 固定值, and anything else, null included, gives "--".
        // equals is called on the literals, so a null mode is never dereferenced.
        return "1".equals(mode) ? "比例" : "2".equals(mode) ? "固定值" : "--";
    }
}
