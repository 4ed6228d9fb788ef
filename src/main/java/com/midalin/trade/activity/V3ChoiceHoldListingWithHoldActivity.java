/*
 * Lists the cached holdings and returns the one tapped, tagged by type. onCreate builds the list
 * straight from the session items already in AppCache, with no request. The refresh button calls
 * requestHoldDetailRef, whose reply comes to onFinish through this screen's own HttpSender and is
 * swapped into the same adapter. The item listener reads type to tell where the holding goes back
 * to.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldAdapter;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The choice of a holding to buy back: the holdings the buyback screen fetched, refreshed on
 * demand. A tap hands the holding back as the market buyback's (type 2) or the stop prices' (type
 * 3) holding.
 */
public class V3ChoiceHoldListingWithHoldActivity extends V3BaseActivity implements FinishListener {

    HoldAdapter adapter;
    /** 2 the market buyback's holding, 3 the stop prices' holding. */
    int type;
    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_choice_hold_with_hold);
        conn = new HttpSender(this);
        // A missing extra gives 2, the market buyback's holding.
        type = getIntent().getIntExtra("type", 2);
        ChoiceHoldListingWithHoldClickListener listener = new ChoiceHoldListingWithHoldClickListener(this);
        v(R.id.back_btn).setOnClickListener(listener);
        v(R.id.refresh_btn).setOnClickListener(listener);
        adapter = new HoldAdapter(this, AppCache.getInstance().getSession().getItems());
        ListView list = (ListView) v(R.id.list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ChoiceHoldListingWithHoldItemClickListener(this));
    }

    /** Asks for the holdings again; the list shows them when they come. */
    void requestHoldDetailRef() {
        showDialog();
        // The empty strings and "10000" are sent as they stand, and token 0 is the only token
        // used.
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"), AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // The dialog closes before the checks, so every reply path closes it.
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse reply = ResponseParser.parseQuoteList(response);
        // A non-zero code shows the message and keeps the list shown so far.
        if (reply.getCode() != 0) {
            DialogToastUtils.showCenterToast(reply.getErrorMessage(), this);
            return;
        }
        // The items are read from the session cache after the parse, and the same adapter is
        // refilled and told to redraw.
        adapter.setItems(AppCache.getInstance().getSession().getItems());
        adapter.notifyDataSetChanged();
    }
}
