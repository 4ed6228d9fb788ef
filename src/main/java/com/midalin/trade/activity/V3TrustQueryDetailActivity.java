package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.WatchlistQuote;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;

/**
 * One order of the order list ("index" in the list the last query cached), field by field.
 */
public class V3TrustQueryDetailActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_trust_query_detail);
        v(R.id.back_btn).setOnClickListener(new TrustQueryDetailClickListener(this));
        WatchlistQuote order = AppCache.getInstance().getPortfolio().getQuotes()
                .get(getIntent().getIntExtra("index", 0));
        ((ListView) v(R.id.list_view)).setAdapter(new DetailListAdapter(this, orderKeys(), orderValues(order)));
    }

    static String[] orderKeys() {
        return new String[] {"委托单号", "挂牌编号", "商品", "方向", "委托类型", "委托状态", "委托价格", "数量",
                "冻结保证金", "冻结手续费", "止损价", "止盈价", "委托时间"};
    }

    /**
     * The fields of an order in the order of orderKeys (see ResponseParser.parseOrderList for
     * which getter holds which field).
     */
    static String[] orderValues(WatchlistQuote order) {
        GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(order.getGoodsId());
        return new String[] {order.getSymbol(), order.getTurnover(), goods == null ? "--" : goods.getName(),
                TradeLabels.getDirectionText(Integer.parseInt(order.getBid())),
                TradeLabels.getTrustTypeText(Integer.parseInt(order.getChange())),
                TradeLabels.getStatusText(Integer.parseInt(order.getLast())), order.getVolume(), order.getOpen(),
                order.getHigh(), order.getLow(), orZero(order.getClose()), orZero(order.getPrevClose()),
                order.getName()};
    }

    /**
     * "--" for a price of "0" or none: no stop set.
     */
    private static String orZero(String price) {
        return price == null || price.isEmpty() || "0".equals(price) ? "--" : price;
    }
}
