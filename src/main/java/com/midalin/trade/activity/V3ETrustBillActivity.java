/*
 * Shows the pending reference-price orders in a list seeded from the cached portfolio, and
 * refetches them through the form sender. refersh sends the same order query that the inquiry hub
 * sends. The reply reaches onReply through V3FormActivity.onFinish, which has already dismissed
 * the progress dialog, and onReply replaces the adapter's rows.
 */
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
import com.midalin.trade.adapter.TrustBillAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The pending reference-price orders the inquiry hub fetched; a row opens the order, where it can
 * be cancelled, and the list is fetched again when that screen closes.
 */
public class V3ETrustBillActivity extends V3FormActivity {

    private TrustBillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_e_trust_bill_query);
        ETrustBillClickListener clickListener = new ETrustBillClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        v(R.id.refresh_btn).setOnClickListener(clickListener);
        // The adapter gets its own copy of the cached quotes, so replacing its rows later leaves
        // the cache's list as it was.
        adapter = new TrustBillAdapter(this, new ArrayList<>(AppCache.getInstance().getPortfolio().getQuotes()));
        ListView listView = (ListView) v(R.id.listView_trust_bill);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ETrustBillItemClickListener(this));
    }

    /**
     * Fetches the pending reference-price orders again.
     */
    void refersh() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildMyOrderQuery("", "", "", "1", "10000", "2", "1", "", ""),
                AppConfig.sessionId, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, so leaving the order screen with back also
        // refetches the list.
        refersh();
    }

    @Override
    void onReply(byte[] response, int token) {
        Watchlist orders = ResponseParser.parseOrderList(response);
        // A non-zero code leaves the previous rows in place and only toasts the reason.
        if (orders.getCode() != 0) {
            DialogToastUtils.showToast(this, orders.getErrorMessage());
            return;
        }
        adapter.setItems(new ArrayList<>(orders.getQuotes()));
        adapter.notifyDataSetChanged();
    }
}
