package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.ReportRecord;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;

/**
 * One deal of the deal list ("index" in the list the last query cached), field by field.
 */
public class V3TrunoverDetailActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_trunover_detail);
        v(R.id.back_btn).setOnClickListener(new DetailCloseListener(this));
        ReportRecord deal = AppCache.getInstance().getReportResponse().getRecords()
                .get(getIntent().getIntExtra("index", 0));
        GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(deal.getCommodityId());
        String[] keys = {"成交单号", "委托单号", "挂牌编号", "对手方", "商品", "方向", "成交类型", "委托类型",
                "成交价格", "数量", "持牌价格", "转让盈亏", "手续费", "成交时间"};
        String[] values = {deal.getTurnoverId(), deal.getOrderNo(), deal.getOtherId(), deal.getFirmId(),
                goods == null ? "--" : goods.getName(),
                TradeLabels.getDirectionText(Integer.parseInt(deal.getDirection())),
                TradeLabels.getTransactionTypeText(deal.getTransactionType()),
                TradeLabels.getEntrustTypeText(Integer.parseInt(deal.getEntrustType())), deal.getPrice(),
                deal.getAmount(), deal.getHoldPrice(), deal.getProfit(), deal.getCommission(), deal.getTime()};
        ((ListView) v(R.id.list_view)).setAdapter(new DetailListAdapter(this, keys, values));
    }
}
