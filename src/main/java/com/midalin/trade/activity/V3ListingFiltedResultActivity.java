/*
 * Lists the listings that pass the filter chosen on the filter screen. onCreate asks for the
 * listings with the "L" number. onFinish parses the reply, takes the parsed listings and restores
 * the shared listing cache. It then keeps the listings matching the "C", "D" and "R" extras in
 * results, the list the adapter was built on. Price broadcasts redraw the rows, and a tap opens
 * the delisting screen for that listing's id.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.FilterResultAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listings that pass the filter (extras L listing number, C goods name, D direction, R 1 for
 * goods that may be bought back): fetched with listing_query, shown with their current price, and
 * a tap opens the delisting of that listing. Its back button calls goBack from the layout.
 */
public class V3ListingFiltedResultActivity extends V3BaseActivity implements FinishListener,
        AdapterView.OnItemClickListener {

    /**
     * Owned here and shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current rows.
     */
    private final List<StockQuote> results = new ArrayList<StockQuote>();
    private FilterResultAdapter adapter;
    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_layout_filter_result_list);
        conn = new HttpSender(this);
        adapter = new FilterResultAdapter(this, results);
        ListView list = (ListView) v(R.id.list_view);
        list.setAdapter(adapter);
        // The empty view shows while results is empty, including before the reply arrives.
        list.setEmptyView(v(R.id.txvemptyshow));
        list.setOnItemClickListener(this);
        // Paired with the unregister in onDestroy.
        registerBoradcastReceiver("v3_quotationUpdate");
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildListingQuery(getIntent().getStringExtra("L")),
                AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        // The reply is parsed into the module's listings, which the rest of the module reads: they
        // are put back once the results are taken.
        StockQuoteCache listings = AppCache.getInstance().getClientInfo();
        // The codes, their quotes and the hot listing names are copied before parsing, so they can
        // be put back afterwards.
        List<String> codes = listings.getCodes();
        Map<String, StockQuote> loaded = new ConcurrentHashMap<String, StockQuote>();
        for (String code : codes) {
            loaded.put(code, listings.getQuote(code));
        }
        List<String> hotCodes = new ArrayList<String>();
        for (StockQuote hot : listings.getHotQuotes()) {
            hotCodes.add(hot.getName());
        }
        BaseResponse reply = ResponseParser.parseContractList(response);
        // Must be read between the parse and setQuotes; reading it after the restore would give
        // the restored listings instead of the reply's.
        List<StockQuote> found = listings.getCodeQuotes();
        // The cache is restored before the code check, so it is put back even when the reply
        // carries an error code.
        listings.setQuotes(loaded, codes, hotCodes);
        if (reply.getCode() != 0) {
            DialogToastUtils.showCenterToast(reply.getErrorMessage(), this);
            return;
        }
        Intent intent = getIntent();
        String name = intent.getStringExtra("C");
        int direction = intent.getIntExtra("D", 0);
        // An absent "R" becomes "0", so by default only listings whose low field is "0" pass. With
        // R 1, only those whose low field is "1" pass.
        String rescind = String.valueOf(intent.getIntExtra("R", 0));
        results.clear();
        for (StockQuote listing : found) {
            // Example: with C "AG", D 2 and R 0, a listing passes only if its goods name contains
            // AG, its direction is "2" and its low field is "0". An empty name matches every
            // listing, since contains("") is true, and D 0 skips the direction test.
            if ((name == null || listing.getCommodityName().contains(name))
                    && (direction == 0 || String.valueOf(direction).equals(listing.getDirection()))
                    && rescind.equals(listing.getLow())) {
                results.add(listing);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The prices changed: the rows show the new ones. */
    @Override
    public void quoAction() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, V3DelistingActivity.class);
        // A listing's id is its getName value, which V3DelistingActivity receives as "listing_id".
        intent.putExtra("listing_id", results.get(position).getName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
