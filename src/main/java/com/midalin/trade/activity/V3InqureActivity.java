/*
 * The inquiry hub. Its click listener routes the six rows, and three of them call the request
 * methods here. Each request carries its own token, and onReply uses that token to choose both the
 * parser and the screen to open. A screen opens only when its reply's code is 0, so the list
 * screens, which seed their rows from the cache at creation, open only after a successful fetch.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The inquiry hub, opened from the trade hub's drawer: orders, pending reference-price orders,
 * deals, held positions and the holdings summary. The last three are asked for here and their
 * screens open on the reply.
 */
public class V3InqureActivity extends V3FormActivity {

    /**
     * Tokens passed with each request and returned to onReply to tell the replies apart.
     */
    private static final int E_TRUST_BILL = 0;
    private static final int HOLD_DETAIL = 1;
    private static final int HOLD_QUERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_inqure);
        InquireClickListener clickListener = new InquireClickListener(this);
        int[] ids = {R.id.back_btn, R.id.trust_query_layout, R.id.e_trust_query_layout, R.id.deal_query_layout,
                R.id.hold_query_layout, R.id.hold_total_layout};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
    }

    /**
     * The pending reference-price orders: entrusted (OR_ST 1) orders of type 2.
     */
    void requestETrustBill() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildMyOrderQuery("", "", "", "1", "10000", "2", "1", "", ""),
                AppConfig.sessionId, E_TRUST_BILL);
    }

    void requestHoldDetail() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"), AppConfig.sessionId,
                HOLD_DETAIL);
    }

    void requestHoldQuery() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingQuery("", "10000"), AppConfig.sessionId, HOLD_QUERY);
    }

    @Override
    void onReply(byte[] response, int token) {
        BaseResponse reply;
        Intent intent;
        switch (token) {
            case E_TRUST_BILL:
                reply = ResponseParser.parseOrderList(response);
                intent = new Intent(this, V3ETrustBillActivity.class);
                break;
            case HOLD_DETAIL:
                reply = ResponseParser.parseQuoteList(response);
                intent = new Intent(this, V3HoldingDetailActivity.class);
                intent.putExtra("type", 1);
                break;
            // Any other token is treated as HOLD_QUERY, the only request left.
            default:
                reply = ResponseParser.parseListingList(response);
                // The holdings summary takes its mode from this static field rather than from an
                // extra, so the field is set before the screen starts.
                V3HoldingQueryActivity.type = 1;
                intent = new Intent(this, V3HoldingQueryActivity.class);
                break;
        }
        // A failed reply toasts the reason and opens nothing.
        if (reply.getCode() == 0) {
            startActivity(intent);
        } else {
            DialogToastUtils.showToast(this, reply.getErrorMessage());
        }
    }
}
