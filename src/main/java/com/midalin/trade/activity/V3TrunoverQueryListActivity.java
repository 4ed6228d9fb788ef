package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.ReportResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.TurnoverListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The deals the deal query found; refresh asks again with the same filters, and a row opens the
 * deal's detail.
 */
public class V3TrunoverQueryListActivity extends V3FormActivity {

    private TurnoverListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_trunover_query_list);
        TurnoverQueryListClickListener clickListener = new TurnoverQueryListClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.refresh_btn).setOnClickListener(clickListener);
        adapter = new TurnoverListAdapter(this, new ArrayList<>(AppCache.getInstance().getReportResponse().getRecords()));
        ListView listView = (ListView) v(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TurnoverQueryItemClickListener(this));
    }

    /**
     * Asks again for the deals of the filters the query screen chose.
     */
    void requestTurnoverDeatil() {
        Intent filters = getIntent();
        conn.sendAsyncConditional(ProtocolPacker.buildTradeQuery(filters.getStringExtra("buyflag"),
                filters.getStringExtra("goodsId"), "1", filters.getStringExtra("tradeType"),
                filters.getStringExtra("order_id"), "10000"), AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        ReportResponse deals = ResponseParser.parseTradeList(response);
        if (deals.getCode() != 0) {
            DialogToastUtils.showToast(this, deals.getErrorMessage());
            return;
        }
        adapter.setItems(new ArrayList<>(deals.getRecords()));
        adapter.notifyDataSetChanged();
    }
}
