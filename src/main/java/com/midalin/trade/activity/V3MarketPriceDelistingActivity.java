/*
 * Builds a market-price delisting on V3OrderActivity. onCreate reads the listing from the extras
 * and shows its goods name. quoAction fills the price and the largest quantity from the caches,
 * and runs again on each "v3_quotationUpdate". isCanMpick checks the listing, the price, the
 * quantity and the optional price difference, and mpick sends the order to the session's trade
 * address. The buyback screen also uses its two constants, for the settle basis.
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
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Delisting at the market price (市价摘牌): takes a listing the hub's row names at its current price,
 * optionally within a price difference (点差), and sends it as a market order (order_s).
 */
public class V3MarketPriceDelistingActivity extends V3OrderActivity {

    /** The settle basis of a market order: at the current quote. */
    static final String SETTLE_AT_MARKET = "1";
    /** The close mode of an order that opens a holding (delisting). */
    static final String CLOSEMODE_OPEN = "0";

    String listing_id = "";
    private String market_id = "";

    /**
     * When false, the order carries an empty price difference and the field's content is ignored.
     */
    boolean isDiff;

    EditText diffEdit;
    TextView diff_text;
    TextView goodsPriceText;
    private TextView remindText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_market_price_delisting, new DelistingRemindCheckListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listing_id = extras.getString("listing_id", "");
            // Falls back to AppConfig.channelId only when the extras lack the key.
            market_id = extras.getString("market_id", AppConfig.channelId);
        }

        diffEdit = et(R.id.diff_edit);
        diff_text = tv(R.id.diff_text);
        goodsPriceText = tv(R.id.price_second_text);
        remindText = tv(R.id.remind_text);

        DelistingClickListener2 listener = new DelistingClickListener2(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.foot_button, R.id.diff_layout};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        // The field starts hidden, matching isDiff starting false.
        showDiffEdit(View.GONE);

        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        GoodsItem goods = quote == null ? null : AppCache.getInstance().getAccountCache().getGoods(quote.getSector());
        // Without cached goods only the bare listing id shows; otherwise it reads name[listingId].
        tv(R.id.goods_name_text).setText(goods == null ? listing_id : goods.getName() + "[" + listing_id + "]");
        quoAction();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    /**
     * Shows or hides the price difference field (View.VISIBLE or View.GONE).
     */
    void showDiffEdit(int visibility) {
        diffEdit.setVisibility(visibility);
    }

    /**
     * The quotes changed: the price and the largest quantity follow the listing's newest quote.
     */
    @Override
    public void quoAction() {
        Quote2 quote = AppCache.getInstance().getTradeCache().getQuote(listing_id);
        goodsPriceText.setText(quote == null ? "--" : quote.getDisplayPrice());
        // Recomputed on every quote update, so the hint follows the same limit that isCanMpick
        // enforces.
        remindText.setText("提示 最大可摘数量" + ProfitCalculator.getMaxBuyQty(listing_id));
    }

    /**
     * Checks the order before it is sent: a known listing with a price, a whole positive quantity
     * within the largest one allowed, and a price difference when one is asked for.
     */
    boolean isCanMpick() {
        // A missing listing and the "--" price placeholder both stop the order with the same
        // message.
        if (AppCache.getInstance().getClientInfo().getQuote(listing_id) == null
                || "--".equals(goodsPriceText.getText().toString())) {
            DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this);
            return false;
        }
        // No reverse delisting here, so that option is passed as off, with no field.
        return delistCountFits(ProfitCalculator.getMaxBuyQty(listing_id)) && optionsFit(isDiff, diffEdit, false, null);
    }

    /**
     * Sends the market order: the listing at the shown price, with the price difference when set.
     */
    void mpick() {
        showDialog();
        String diff = isDiff ? diffEdit.getText().toString().trim() : "";
        // Close mode open, no holding id, and both the reverse flag and its quantity "0". The
        // price is the text shown when the order is sent.
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(listing_id,
                goodsPriceText.getText().toString(), countEdit.getText().toString().trim(), SETTLE_AT_MARKET,
                diff, CLOSEMODE_OPEN, "", "0", "0"), AppConfig.sessionId, 0);
    }

    @Override
    String doneText() {
        return "摘牌成功";
    }
}
