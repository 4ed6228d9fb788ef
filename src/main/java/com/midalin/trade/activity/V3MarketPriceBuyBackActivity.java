/*
 * Builds and sends a market-price buyback on top of V3OrderActivity. listingId resolves the
 * listing either from the extra or through the holding in the session cache, and both the price
 * label and the order use it. quoAction refreshes that label on each "v3_quotationUpdate".
 * isCanMRescind holds the checks on the holding, the price and the quantities. mRescind sends the
 * order to the session's trade address, with the holding id only for a single holding.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Market buyback (市价回购) opened from the holding screens: of a listing's holdings (type 0,
 * extra listing_id) or of one holding (type 1, extra h_id), sent as order_s with an optional price
 * difference and reverse delisting.
 */
public class V3MarketPriceBuyBackActivity extends V3OrderActivity {

    /** 0 by listing, 1 by holding. */
    int type;
    String listing_id = "";
    /**
     * Both stay empty when the intent has no extras; type 0 reads listing_id and type 1 reads
     * h_id.
     */
    String h_id = "";
    /** The holdings by hold id. */
    QuoteSection holdingQuery = AppCache.getInstance().getSession();
    /** The listings by listing id. */
    StockQuoteCache listingInfo = AppCache.getInstance().getClientInfo();
    /**
     * When false, the order carries an empty price difference and the field's content is ignored.
     */
    boolean isDiff;
    /**
     * Whether reverse delisting is on; only then is its quantity field checked and sent.
     */
    boolean isFanshou;

    TextView price_second_text;
    TextView diff_text;
    EditText diffEdit;
    TextView fanshou_text;
    EditText fanshou_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_market_price_buyback, new BuyBackRemindCheckListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
            listing_id = extras.getString("listing_id", "");
            h_id = extras.getString("h_id", "");
        }
        price_second_text = tv(R.id.price_second_text);
        diff_text = tv(R.id.diff_text);
        diffEdit = et(R.id.diff_edit);
        fanshou_text = tv(R.id.fanshou_text);
        fanshou_edit = et(R.id.fanshou_edit);

        BuyBackClickListener listener = new BuyBackClickListener(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.foot_button, R.id.diff_text, R.id.fanshou_text};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        // Both option fields start hidden, matching isDiff and isFanshou starting false.
        showDiffEdit(View.GONE);
        fanshou_edit.setVisibility(View.GONE);

        StockQuote listing = listingInfo.getQuote(listingId());
        // The goods name falls back to "--" when the listing or its goods is not cached, and the
        // label reads name[listingId].
        GoodsItem goods = listing == null ? null : AppCache.getInstance().getAccountCache().getGoods(listing.getSector());
        tv(R.id.goods_text).setText((goods == null ? "--" : goods.getName()) + "[" + listingId() + "]");
        quoAction();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    void showDiffEdit(int visibility) {
        diffEdit.setVisibility(visibility);
    }

    /** The listing bought back: the one named, or that of the holding. */
    private String listingId() {
        if (type == 0) {
            return listing_id;
        }
        QuoteSectionItem hold = holdingQuery.getHolding(h_id);
        // A vanished holding gives an empty listing id, so quoAction shows "--".
        return hold == null ? "" : hold.getSign();
    }

    @Override
    public void quoAction() {
        Quote2 quote = AppCache.getInstance().getTradeCache().getQuote(listingId());
        // The label serves both as the order's price and as the "no price" marker the checks read.
        price_second_text.setText(quote == null ? "--" : quote.getDisplayPrice());
    }

    /**
     * Checks the buyback: the holding still there, a price, a whole quantity within the lots
     * held, a price difference when asked for and a reverse quantity when that is on.
     */
    boolean isCanMRescind() {
        int held;
        if (type == 0) {
            // By listing, the limit is the total held; by holding, it is the lots of that one
            // holding, read from its low field.
            held = ProfitCalculator.getHoldingQty(listing_id);
        } else {
            QuoteSectionItem hold = holdingQuery.getHolding(h_id);
            if (hold == null) {
                DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！", this);
                return false;
            }
            held = Integer.parseInt(hold.getLow());
        }
        // "--" is the placeholder quoAction shows when there is no quote.
        if ("--".equals(price_second_text.getText().toString())) {
            DialogToastUtils.showCenterToast("暂无价格，无法交易！", this);
            return false;
        }
        // Unlike market delisting, the reverse option is checked here as well as the price
        // difference.
        return buybackCountFits(String.valueOf(held)) && optionsFit(isDiff, diffEdit, isFanshou, fanshou_edit);
    }

    /** Sends the market buyback. */
    void mRescind() {
        showDialog();
        // Settled at market and closing a holding. The holding id goes only with type 1, and with
        // reverse delisting off, both its flag and its quantity are "0".
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(listingId(),
                price_second_text.getText().toString(), countEdit.getText().toString().trim(),
                V3MarketPriceDelistingActivity.SETTLE_AT_MARKET, isDiff ? diffEdit.getText().toString().trim() : "",
                V3BuyBackActivity.CLOSEMODE_CLOSE, type == 1 ? h_id : "", isFanshou ? "1" : "0",
                isFanshou ? fanshou_edit.getText().toString().trim() : "0"), AppConfig.sessionId, 0);
    }

    @Override
    String doneText() {
        return "回购成功";
    }
}
