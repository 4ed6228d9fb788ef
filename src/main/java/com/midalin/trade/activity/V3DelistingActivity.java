/*
 * Takes a delisting order for one listing in two modes. onCreate binds the fields, sends every
 * click to one listener and price focus changes to another, hides the optional inputs, shows the
 * goods name and price, and clicks the market tab. Price updates come in through quoAction while
 * the v3_quotationUpdate receiver is registered. isCanMpick and mpick serve tab 0, isCanEpick and
 * epick serve tab 1, and doneText gives the success text for the tab in use.
 */
package com.midalin.trade.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

import java.math.BigDecimal;

/**
 * Delisting of a listing the filtered result names, with two tabs: at the market price (index 0,
 * order_s with an optional price difference) or at a named price with optional stop prices
 * (index 1, order_x).
 */
public class V3DelistingActivity extends V3OrderActivity {

    /**
     * Starts empty and stays non-null, because a missing extra also becomes empty, so cache
     * lookups never get a null id.
     */
    String listing_id = "";
    /** The goods dictionary the maximum and the confirmation read. */
    SessionCache commodityInfo = AppCache.getInstance().getAccountCache();
    /** 0 market price, 1 named price. */
    int index;
    /**
     * Switches for the price difference, stop loss and stop profit; when one is off, its field is
     * neither checked nor sent, and an empty string goes in its place.
     */
    boolean isDiff;
    boolean isStop_loss;
    boolean isStop_profit;
    Resources res;

    TextView market_price_delist_text;
    TextView refer_price_delist_text;
    TextView goodsPriceText;
    TextView price_second;
    TextView price_second_text;
    EditText now_price_text;
    TextView remind_text;
    TextView diff_text;
    EditText diffEdit;
    View relativeline;
    TextView stop_loss_text;
    EditText stop_loss_edit;
    TextView stop_loss_range_text;
    TextView stop_profit_text;
    EditText stop_profit_edit;
    TextView stop_profit_range_text;
    Button delistingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_delist, new DelistingCheckedChangeListener(this));
        String id = getIntent().getStringExtra("listing_id");
        listing_id = id == null ? "" : id;
        res = getResources();

        market_price_delist_text = tv(R.id.market_price_delist_text);
        refer_price_delist_text = tv(R.id.refer_price_delist_text);
        goodsPriceText = tv(R.id.price_text);
        price_second = tv(R.id.price_second);
        price_second_text = tv(R.id.price_second_text);
        now_price_text = et(R.id.now_price_text);
        remind_text = tv(R.id.remind_text);
        diff_text = tv(R.id.diff_text);
        diffEdit = et(R.id.diff_edit);
        relativeline = v(R.id.relativeline);
        stop_loss_text = tv(R.id.stop_loss_text);
        stop_loss_edit = et(R.id.stop_loss_edit);
        stop_loss_range_text = tv(R.id.stop_loss_range_text);
        stop_profit_text = tv(R.id.stop_profit_text);
        stop_profit_edit = et(R.id.stop_profit_edit);
        stop_profit_range_text = tv(R.id.stop_profit_range_text);
        delistingButton = btn(R.id.foot_button);

        DelistingClickListener listener = new DelistingClickListener(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.foot_button, R.id.market_price_delist_text,
                R.id.refer_price_delist_text, R.id.stop_loss_text, R.id.stop_profit_text, R.id.diff_layout};
        for (int viewId : ids) {
            v(viewId).setOnClickListener(listener);
        }
        now_price_text.setOnFocusChangeListener(new DelistingFocusChangeListener(this));
        // The optional inputs start hidden, matching the switches, which start false.
        showDiffEdit(View.GONE);
        showStopLoss(View.GONE);
        showStopProfit(View.GONE);

        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        GoodsItem goods = quote == null ? null : commodityInfo.getGoods(quote.getSector());
        // A known goods shows as name[listing], e.g. "Copper[A1]"; without the quote or the goods,
        // only the listing id shows.
        tv(R.id.goods_name_text).setText(goods == null ? listing_id : goods.getName() + "[" + listing_id + "]");
        quoAction();
        // performClick runs the same listener as a tap, so the market tab's handling runs before
        // the user touches anything.
        market_price_delist_text.performClick();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    void showDiffEdit(int visibility) {
        diffEdit.setVisibility(visibility);
    }

    void showStopLoss(int visibility) {
        stop_loss_edit.setVisibility(visibility);
        stop_loss_range_text.setVisibility(visibility);
    }

    void showStopProfit(int visibility) {
        stop_profit_edit.setVisibility(visibility);
        stop_profit_range_text.setVisibility(visibility);
    }

    /**
     * Shows the rows of the market tab (the order price and the price difference) or of the named
     * price tab (the price field).
     */
    void showReferLayout(boolean market) {
        v(R.id.diff_layout).setVisibility(market ? View.VISIBLE : View.GONE);
        v(R.id.now_price_layout).setVisibility(market ? View.GONE : View.VISIBLE);
        // Only the named tab hides the second price row; showing the market tab leaves that row as
        // it was.
        if (!market) {
            price_second.setVisibility(View.GONE);
            price_second_text.setVisibility(View.GONE);
        }
    }

    /** The hint with the largest quantity of the current tab. */
    String getRemind() {
        // The market tab's limit comes from ProfitCalculator; the named tab's limit is the goods'
        // max count, or "--" when the quote or the goods is missing.
        if (index == 0) {
            return "提示 最大可摘数量" + ProfitCalculator.getMaxBuyQty(listing_id);
        }
        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        GoodsItem goods = quote == null ? null : commodityInfo.getGoods(quote.getSector());
        return "提示 最大可摘数量" + (goods == null ? "--" : goods.getMaxCount());
    }

    @Override
    public void quoAction() {
        Quote2 quote = AppCache.getInstance().getTradeCache().getQuote(listing_id);
        // A missing trade quote puts "--" in both price views, which isCanMpick then rejects.
        String price = quote == null ? "--" : quote.getDisplayPrice();
        goodsPriceText.setText(price);
        price_second_text.setText(price);
    }

    /** Whether the order takes the buy side: a listing of direction 1 is taken as a purchase. */
    private boolean isBuy() {
        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        // Only a direction of "2" makes a sell; a missing quote or any other value counts as a
        // buy.
        return quote == null || !"2".equals(quote.getChangeRate());
    }

    /** Shows the ranges the stop prices must keep from the named price. */
    void setLossAndProif() {
        String price = now_price_text.getText().toString().trim();
        // A non-numeric price shows fixed placeholders instead of ranges.
        if (!CommonUtils.isDecimal(price)) {
            stop_loss_range_text.setText(">= 0");
            stop_profit_range_text.setText("<= 0");
            return;
        }
        // For a buy at 10 the loss must be below and the profit above, shown as "< 10" and "> 10";
        // a sell swaps them.
        stop_loss_range_text.setText((isBuy() ? "< " : "> ") + price);
        stop_profit_range_text.setText((isBuy() ? "> " : "< ") + price);
    }

    /** Checks a market order: a known listing with a price, the quantity and the difference. */
    boolean isCanMpick() {
        // Both caches are checked: the client quote must exist, and the trade quote must have set
        // a price.
        if (AppCache.getInstance().getClientInfo().getQuote(listing_id) == null
                || "--".equals(goodsPriceText.getText().toString())) {
            DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this);
            return false;
        }
        // The difference is checked only when the quantity fits, since && stops at the first
        // false.
        return delistCountFits(ProfitCalculator.getMaxBuyQty(listing_id)) && optionsFit(isDiff, diffEdit, false, null);
    }

    /** Checks a named-price order: the price, the quantity and each stop price on its side. */
    boolean isCanEpick() {
        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        if (quote == null) {
            DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this);
            return false;
        }
        String price = now_price_text.getText().toString().trim();
        // isDecimal runs first so that new BigDecimal only sees text it accepted; a zero or
        // negative price fails.
        if (!CommonUtils.isDecimal(price) || new BigDecimal(price).signum() <= 0) {
            DialogToastUtils.showCenterToast("价格必须为大于0的数字", this);
            return false;
        }
        GoodsItem goods = commodityInfo.getGoods(quote.getSector());
        // A missing goods passes null as the limit to delistCountFits.
        if (!delistCountFits(goods == null ? null : goods.getMaxCount())) {
            return false;
        }
        BigDecimal p = new BigDecimal(price);
        // The signs match the ranges setLossAndProif shows: for a buy, -1 for the loss (below the
        // price) and +1 for the profit (above); a sell flips both.
        int lossSide = isBuy() ? -1 : 1;
        // Each stop is checked only when switched on, and the failure message carries the current
        // range text.
        if (isStop_loss && !BuybackStops.onSide(stop_loss_edit, p, lossSide)) {
            DialogToastUtils.showCenterToast("止损价超出范围" + stop_loss_range_text.getText(), this);
            return false;
        }
        if (isStop_profit && !BuybackStops.onSide(stop_profit_edit, p, -lossSide)) {
            DialogToastUtils.showCenterToast("止盈价超出范围" + stop_profit_range_text.getText(), this);
            return false;
        }
        return true;
    }

    /** Sends the market order at the shown price. */
    void mpick() {
        showDialog();
        // The price sent is the text quoAction last showed, not a fresh quote; the settle and
        // close-mode values come from V3MarketPriceDelistingActivity.
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(listing_id,
                goodsPriceText.getText().toString(), countEdit.getText().toString().trim(),
                V3MarketPriceDelistingActivity.SETTLE_AT_MARKET, isDiff ? diffEdit.getText().toString().trim() : "",
                V3MarketPriceDelistingActivity.CLOSEMODE_OPEN, "", "0", "0"), AppConfig.sessionId, 0);
    }

    /** Sends the day's limit order with the stop prices that are switched on. */
    void epick() {
        showDialog();
        // Switched-off stops go as empty strings, and VALID_TODAY comes from
        // V3ReferPriceDelistingActivity.
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithValidity(listing_id,
                now_price_text.getText().toString().trim(), countEdit.getText().toString().trim(),
                isStop_loss ? stop_loss_edit.getText().toString().trim() : "",
                isStop_profit ? stop_profit_edit.getText().toString().trim() : "",
                V3ReferPriceDelistingActivity.VALID_TODAY), AppConfig.sessionId, 0);
    }

    @Override
    String doneText() {
        // Index 0 reports a delisting, and any other index an entrusted order.
        return index == 0 ? "摘牌成功" : "委托成功";
    }
}
