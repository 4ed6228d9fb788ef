/*
 * Lists the listings that can be bought back and returns the one tapped. onCreate opens its own
 * HttpSender, with this screen as its FinishListener, and sends other_firm_query at once. onFinish
 * parses the reply and builds the list from the quote group items in AppCache, and the item
 * listener hands the choice back.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldListingAdapter;

/**
 * The choice of a listing to buy back: the holdings by listing that the buyback screen fetched,
 * each with the firm that listed it (other_firm_query names the firms). A tap hands the listing
 * back to the buyback screen.
 */
public class V3ChoiceHoldListingWithGoodsActivity extends V3BaseActivity implements FinishListener {

    HoldListingAdapter adapter;
    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_choice_hold_listing_with_goods);
        conn = new HttpSender(this);
        v(R.id.back_btn).setOnClickListener(new ChoiceHoldListingWithGoodsClickListener(this));
        ((ListView) v(R.id.list_view)).setOnItemClickListener(new ChoiceHoldListingWithGoodsItemClickListener(this));
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildOtherFirmQuery(), AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // Closes the dialog before the check, so it also closes on failure.
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        // The parse result is not kept; the adapter reads the cache's quote group items after the
        // parse, and each reply sets a new adapter on the list.
        ResponseParser.parseEmployeeList(response);
        adapter = new HoldListingAdapter(this, AppCache.getInstance().getQuoteGroup().getItems());
        ((ListView) v(R.id.list_view)).setAdapter(adapter);
    }
}
