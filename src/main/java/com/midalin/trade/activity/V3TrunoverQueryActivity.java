package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.midalin.core.model.http.ReportResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The deal (turnover) query's filters: goods, listing, direction, delisting or buyback; "" of
 * each means all. The query opens the list of the deals found.
 */
public class V3TrunoverQueryActivity extends V3QueryFilterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFilters(R.layout.v3_trunover_query);
        listen(new TurnoverQueryClickListener(this));
    }

    @Override
    AdapterView.OnItemClickListener itemListener(int type) {
        return new QueryItemListener(this, type);
    }

    /**
     * Asks for the deals the filters pick; the list opens with them and the same filters.
     */
    void requestTurnoverDeatil() {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildTradeQuery(buyflag, goodsId, "1", tradeType, order_id, "10000"),
                AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        ReportResponse deals = ResponseParser.parseTradeList(response);
        if (deals.getCode() != 0) {
            DialogToastUtils.showToast(this, deals.getErrorMessage());
            return;
        }
        startActivity(listIntent(V3TrunoverQueryListActivity.class));
    }
}
