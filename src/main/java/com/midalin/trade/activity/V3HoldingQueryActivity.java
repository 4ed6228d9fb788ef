/*
 * Lists the holdings summary, seeded from the cached quote group, and refetches it through the
 * form sender. requestHoldQuery sends the holding query. onReply swaps the adapter's data on a
 * zero code and toasts the reason otherwise.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteGroup;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldingQueryAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The holdings summary, one row per listing held. Type 1 (from the inquiry hub) opens a row's
 * detail; type 2 picks the listing a buyback takes and closes.
 */
public class V3HoldingQueryActivity extends V3FormActivity {

    /**
     * Static, so every instance shares it and the value outlives them. Whoever starts this screen
     * sets it first, as the inquiry hub does, and it keeps that value until someone sets it again.
     */
    public static int type = 1;

    HoldingQueryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_hold_query);
        HoldingQueryClickListener clickListener = new HoldingQueryClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.refresh_btn).setOnClickListener(clickListener);
        // The adapter gets a copy of the cached items, kept apart from the cache's own list.
        adapter = new HoldingQueryAdapter(this, new ArrayList<>(AppCache.getInstance().getQuoteGroup().getItems()));
        ListView listView = (ListView) v(R.id.listView_hold_query);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HoldingQueryItemClickListener(this));
    }

    void requestHoldQuery() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingQuery("", "10000"), AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        QuoteGroup holdings = (QuoteGroup) ResponseParser.parseListingList(response);
        if (holdings.getCode() != 0) {
            DialogToastUtils.showToast(this, holdings.getErrorMessage());
            return;
        }
        // On an error code this line is not reached, so the previous rows stay.
        adapter.setData(new ArrayList<>(holdings.getItems()));
        adapter.notifyDataSetChanged();
    }
}
