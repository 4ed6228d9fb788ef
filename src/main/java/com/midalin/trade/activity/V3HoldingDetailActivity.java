/*
 * Lists the held positions, seeded from the cached quote section, and refetches them through the
 * form sender. The "type" extra is read at creation and kept for the item click listener.
 * requestHoldDetail sends the holding detail query, and onReply swaps the adapter's rows once the
 * reply code is 0.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldDetailAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The held positions, one row each. Type 1 (from the inquiry hub) opens a position's detail;
 * types 2 and 3 pick the position a buyback takes and close.
 */
public class V3HoldingDetailActivity extends V3FormActivity {

    /**
     * Read from the "type" extra; 1 when absent.
     */
    int type;
    HoldDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_hold_detail);
        type = getIntent().getIntExtra("type", 1);
        HoldingDetailClickListener clickListener = new HoldingDetailClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.refresh_btn).setOnClickListener(clickListener);
        // The adapter gets a copy of the cached items, so its later swaps never touch the cache's
        // list.
        adapter = new HoldDetailAdapter(this, new ArrayList<>(AppCache.getInstance().getQuoteSection().getItems()));
        ListView listView = (ListView) v(R.id.listView_hold_Detail);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HoldingDetailItemClickListener(this));
    }

    void requestHoldDetail() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"), AppConfig.sessionId, 0);
    }

    /**
     * A position's detail closed: it may have been bought back, so the positions are fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        requestHoldDetail();
    }

    @Override
    void onReply(byte[] response, int token) {
        QuoteSection holdings = (QuoteSection) ResponseParser.parseQuoteList(response);
        if (holdings.getCode() != 0) {
            DialogToastUtils.showToast(this, holdings.getErrorMessage());
            return;
        }
        // On an error code the earlier rows stay and the reason is toasted.
        adapter.setHoldings(new ArrayList<>(holdings.getItems()));
        adapter.notifyDataSetChanged();
    }
}
