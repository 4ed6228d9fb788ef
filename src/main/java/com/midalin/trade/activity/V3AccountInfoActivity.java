/*
 * Loads the funds screen in two chained requests over one HttpSender. onCreate shows the cached
 * fields at once and sends the field list request with token DETAIL; onFinish, when that succeeds,
 * sends the dictionary request with token CONTENT, and on its reply gives the adapter the field
 * list and the new dictionary. A failed send or a non-zero reply code at either step closes the
 * progress dialog and stops, leaving the cached data on screen.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.AccountDetailAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;

/**
 * The account's funds: the fields the firm shows (firm_info_detail, their codes and names) with
 * their values from the firm's info dictionary (firm_info_content); equity, float profit, risk
 * and usable funds are worked out live from the holdings. Nothing in the module opens it; it runs
 * from its manifest entry.
 */
public class V3AccountInfoActivity extends V3BaseActivity implements FinishListener {

    private static final int DETAIL = 0;
    private static final int CONTENT = 1;

    private HttpSender conn;
    private AccountDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_account_detail);
        conn = new HttpSender(this);
        v(R.id.back_btn).setOnClickListener(new AccountInfoBackListener(this));
        // The contract list is copied into a new list, so the adapter never holds AppCache's own
        // list.
        adapter = new AccountDetailAdapter(this, new ArrayList<>(AppCache.getInstance().getContractResponse()
                .getContracts()), AppCache.getInstance().getProductResponse());
        ((ListView) v(R.id.listview_accountinfo)).setAdapter(adapter);
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildFirmInfoDetail(), AppConfig.sessionId, DETAIL);
        registerBoradcastReceiver("v3_finish");
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        // The token picks the parser: the field list for DETAIL, the dictionary for CONTENT.
        BaseResponse reply = token == DETAIL ? ResponseParser.parseRecords(response)
                : ResponseParser.parseDictionary(response);
        if (reply.getCode() != 0) {
            dismissDialog();
            DialogToastUtils.showToast(this, reply.getErrorMessage());
            return;
        }
        // The dialog stays open between the two requests; it closes only after CONTENT succeeds or
        // on an error.
        if (token == DETAIL) {
            conn.sendAsyncConditional(ProtocolPacker.buildFirmInfoContent(), AppConfig.sessionId, CONTENT);
            return;
        }
        dismissDialog();
        // The field list is read from AppCache again here, after the DETAIL reply was parsed,
        // instead of reusing the copy made in onCreate.
        adapter.setData(new ArrayList<>(AppCache.getInstance().getContractResponse().getContracts()),
                (ProductResponse) reply);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate.
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
