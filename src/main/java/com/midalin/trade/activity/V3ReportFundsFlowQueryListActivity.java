/*
 * Lists the funds flow report that the report query cached as a basket. The basket's id fills the
 * total field above the list, and each of its items becomes a row through FundsFlowAdapter.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Basket;
import com.midalin.trade.R;
import com.midalin.trade.adapter.FundsFlowAdapter;

/**
 * The funds flow report the report query found, kept in the app cache, with the sum of its
 * amounts.
 */
public class V3ReportFundsFlowQueryListActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_funds_flow_query_list);
        v(R.id.back_btn).setOnClickListener(new ReportFundsFlowBackClickListener(this));
        // Only the report query writes this basket, just before it opens this screen, so the list
        // shows the latest reply.
        Basket flow = AppCache.getInstance().getSearchCache();
        // The basket's id is the reply's AMOUNT_SUM.
        tv(R.id.text2).setText(flow.getId());
        ListView listView = (ListView) v(R.id.list_view);
        // The header row is added before setAdapter, the order ListView needs for a header.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.v3_report_funds_flow_query_list_header, null));
        listView.setAdapter(new FundsFlowAdapter(this, flow.getItems()));
    }
}
