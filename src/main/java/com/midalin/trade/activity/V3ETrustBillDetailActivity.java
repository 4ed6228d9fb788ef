/*
 * Shows one pending reference-price order from the cached portfolio and cancels it. onCreate picks
 * the order by its "index" extra and lists its fields with the same keys and values that
 * V3TrustQueryDetailActivity uses. It also puts a footer button under the rows. requestCancelOrder
 * sends the withdrawal, and onFinish reads the acknowledgement.
 */
package com.midalin.trade.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.WatchlistQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * One pending reference-price order ("index" in the list the hub fetched) with the button that
 * cancels it; a cancelled order closes the screen and the list is fetched again.
 */
public class V3ETrustBillDetailActivity extends V3BaseActivity implements FinishListener {

    WatchlistQuote model;
    Dialog mDialog;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_trust_query_detail);
        conn = new HttpSender(this);
        // With no "index" extra, the first cached order is shown.
        model = AppCache.getInstance().getPortfolio().getQuotes().get(getIntent().getIntExtra("index", 0));
        ETrustBillDetailClickListener clickListener = new ETrustBillDetailClickListener(this);
        v(R.id.back_btn).setOnClickListener(clickListener);
        ListView listView = (ListView) v(R.id.list_view);
        View footer = LayoutInflater.from(this).inflate(R.layout.v3_list_foot_view_button, null);
        footer.findViewById(R.id.foot_view_button).setOnClickListener(clickListener);
        // The footer is added before setAdapter, which older Android releases require for ListView
        // footers.
        listView.addFooterView(footer);
        listView.setAdapter(new DetailListAdapter(this, V3TrustQueryDetailActivity.orderKeys(),
                V3TrustQueryDetailActivity.orderValues(model)));
    }

    void requestCancelOrder() {
        showDialog();
        // The order is identified to the server by its symbol. The token is not checked in
        // onFinish, since only this one kind of request is sent.
        conn.sendAsyncConditional(ProtocolPacker.buildWithdrawOrder(model.getSymbol()), AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse reply = ResponseParser.parseCancelAck(response);
        if (reply.getCode() == 0) {
            DialogToastUtils.showToast(this, "撤单成功");
            // RESULT_OK reaches the list's onActivityResult, which fetches the orders again. A
            // failed cancel keeps this screen open with the reason toasted.
            setResult(RESULT_OK);
            finish();
        } else {
            DialogToastUtils.showToast(this, reply.getErrorMessage());
        }
    }
}
