package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Watchlist;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.TrustListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The orders the order query found; refresh asks again with the same filters, and a row opens
 * the order's detail.
 */
public class V3TrustQueryListActivity extends V3FormActivity {

    private TrustListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_trust_list);
        TrustQueryListClickListener clickListener = new TrustQueryListClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.refresh_btn).setOnClickListener(clickListener);
        adapter = new TrustListAdapter(this, new ArrayList<>(AppCache.getInstance().getPortfolio().getQuotes()));
        ListView listView = (ListView) v(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TrustQueryItemClickListener(this));
    }

    /**
     * Asks again for the orders of the filters the query screen chose.
     */
    void requestTrustQuery() {
        Intent filters = getIntent();
        conn.sendAsyncConditional(ProtocolPacker.buildMyOrderQuery(filters.getStringExtra("buyflag"), "",
                filters.getStringExtra("goodsId"), "1", "10000", filters.getStringExtra("entrustType"),
                filters.getStringExtra("entrustStatus"), filters.getStringExtra("tradeType"),
                filters.getStringExtra("order_id")), AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        Watchlist orders = ResponseParser.parseOrderList(response);
        if (orders.getCode() != 0) {
            DialogToastUtils.showToast(this, orders.getErrorMessage());
            return;
        }
        adapter.setTrusts(new ArrayList<>(orders.getQuotes()));
        adapter.notifyDataSetChanged();
    }
}
