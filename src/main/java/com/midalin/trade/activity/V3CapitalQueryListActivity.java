/*
 * Fetches and shows one page of funds transfers for a date range. onCreate sends the query at once
 * with the extras from the capital flow query. onReply parses the reply into a TradeOrder whose
 * summary fields fill the totals and whose items fill the list. Until an adapter is set, or when
 * the reply fails, the list shows its empty view.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.http.TradeOrder;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.CapitalListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The transfers between the two dates of the capital flow query (extras startTime and stopTime,
 * epoch milliseconds), newest first, with the number of transfers in and out and the sums the
 * gateway reports.
 */
public class V3CapitalQueryListActivity extends V3FormActivity {

    /**
     * The most transfers one query lists.
     */
    private static final String RECORD_COUNT = "100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_capital_query_list);
        v(R.id.back_btn).setOnClickListener(new CapitalQueryListBackListener(this));
        ((ListView) v(R.id.listview)).setEmptyView(v(R.id.list_empty_view));
        showDialog();
        // Missing extras are passed on as null, and the request goes on the device id like the
        // other funds requests.
        conn.sendAsyncConditional(MoneyRequest.buildIomQuery(getIntent().getStringExtra("startTime"),
                getIntent().getStringExtra("stopTime"), "1", RECORD_COUNT), AppConfig.deviceId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        TradeOrder result = (TradeOrder) MoneyResponseParser.parseTransferRecords(response);
        // A non-zero code shows the gateway message and leaves the totals and the list as they
        // were.
        if (result.getCode() != 0) {
            DialogToastUtils.showToast(this, result.getErrorMessage());
            return;
        }
        // The summary uses TradeOrder fields as they stand: side and quantity fill the count line,
        // price fills the sum in, and status fills the sum out.
        tv(R.id.txvsumnumber).setText(getString(R.string.v3_money_inout_sum, result.getSide(), result.getQuantity()));
        tv(R.id.in_money_text).setText(getString(R.string.v3_success_in_money_total, result.getPrice()));
        tv(R.id.out_money_text).setText(getString(R.string.v3_success_out_money_total, result.getStatus()));
        ((ListView) v(R.id.listview)).setAdapter(new CapitalListAdapter(this, result.getItems()));
    }
}
