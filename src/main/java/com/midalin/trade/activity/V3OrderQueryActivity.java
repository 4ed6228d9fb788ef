/*
 * Builds the order query from the shared filters plus two of its own, the price type and the order
 * state. The click listener changes the fields, and the query button ends in requestTrustQuery.
 * When the reply is good, onReply opens the list screen with every filter as an extra. listen,
 * called last in onCreate, also resets every filter to all.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midalin.core.model.http.Watchlist;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The order (entrust) query's filters: goods, listing, direction, delisting or buyback, market or
 * reference price, and the order's state; "" of each means all. The query opens the list of the
 * orders found.
 */
public class V3OrderQueryActivity extends V3QueryFilterActivity {

    /**
     * Both fields start as all and are passed on to the list screen by onReply.
     */
    String entrustType = "";
    String entrustStatus = "";

    TextView entrust_type_all_text;
    TextView entrust_market_price_text;
    TextView entrust_refer_price_text;
    TextView entrust_status_all_text;
    TextView entrusted_text;
    TextView canceled_text;
    TextView trunovered_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFilters(R.layout.v3_order_query);
        entrust_type_all_text = tv(R.id.entrust_type_all_text);
        entrust_market_price_text = tv(R.id.entrust_market_price_text);
        entrust_refer_price_text = tv(R.id.entrust_refer_price_text);
        entrust_status_all_text = tv(R.id.entrust_status_all_text);
        entrusted_text = tv(R.id.entrusted_text);
        canceled_text = tv(R.id.canceled_text);
        trunovered_text = tv(R.id.trunovered_text);
        listen(new OrderQueryClickListener(this), R.id.entrust_type_all_text, R.id.entrust_market_price_text,
                R.id.entrust_refer_price_text, R.id.entrust_status_all_text, R.id.entrusted_text,
                R.id.canceled_text, R.id.trunovered_text);
    }

    @Override
    AdapterView.OnItemClickListener itemListener(int type) {
        // Type 0 is a pick from the goods, and type 1 a pick from the listings.
        return new OrderQueryItemClickListener(this, type);
    }

    /**
     * Asks for the orders the filters pick; the list opens with them and the same filters.
     */
    void requestTrustQuery(String buyflag, String goodsId, String orderId, String tradeType, String entrustType,
            String entrustStatus) {
        showDialog();
        // onReply puts the fields entrustType and entrustStatus on the list intent, not these
        // parameters. The caller is therefore expected to pass the field values.
        conn.sendAsyncConditional(ProtocolPacker.buildMyOrderQuery(buyflag, "", goodsId, "1", "10000", entrustType,
                entrustStatus, tradeType, orderId), AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        // Only the parsed list's code and message are used here; the list screen gets the filters,
        // not the orders.
        Watchlist orders = ResponseParser.parseOrderList(response);
        if (orders.getCode() != 0) {
            DialogToastUtils.showToast(this, orders.getErrorMessage());
            return;
        }
        Intent intent = listIntent(V3TrustQueryListActivity.class);
        intent.putExtra("entrustType", entrustType);
        intent.putExtra("entrustStatus", entrustStatus);
        startActivity(intent);
    }
}
