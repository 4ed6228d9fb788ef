/*
 * Places a limit order on one listing at a price the user types, with a stop-loss and a
 * take-profit price that can each be switched on. onCreate wires the views and listeners, then
 * hides both stop fields until they are switched on. setLossAndProif shows the side each stop
 * price must keep from the typed price, and isCanEpick checks the same sides before epick sends
 * the order. Both decide buy or sell through isBuy, which reads the cached quote each time, so a
 * quote that changes between the two is read afresh.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

import java.math.BigDecimal;

/**
 * Delisting at a price the user names (指价摘牌), with an optional stop-loss and take-profit price;
 * sent as a limit order (order_x) that stays valid for the day.
 */
public class V3ReferPriceDelistingActivity extends V3OrderActivity {

    /** The validity of a limit order: the trading day. */
    static final String VALID_TODAY = "1";

    /**
     * The listing this screen trades, from the "listing_id" extra; it stays empty when no extras
     * came, and then the cached quote lookup decides what the screen shows.
     */
    String listing_id = "";

    /**
     * When a flag is set, isCanEpick checks the matching edit field and epick sends its text; when
     * clear, that stop is skipped in the check and sent as an empty string.
     */
    boolean isStop_loss;
    boolean isStop_profit;

    EditText now_price_text;
    TextView stop_loss_text;
    EditText stop_loss_edit;
    TextView stop_loss_range_text;
    TextView stop_profit_text;
    EditText stop_profit_edit;
    TextView stop_profit_range_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through setOrderView before any view below is looked up, so et, tv and
        // v find their views.
        setOrderView(R.layout.v3_refer_price_delisting, new ReferPriceDelistingRemindListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listing_id = extras.getString("listing_id", "");
        }

        now_price_text = et(R.id.now_price_text);
        stop_loss_text = tv(R.id.stop_loss_text);
        stop_loss_edit = et(R.id.stop_loss_edit);
        stop_loss_range_text = tv(R.id.stop_loss_range_text);
        stop_profit_text = tv(R.id.stop_profit_text);
        stop_profit_edit = et(R.id.stop_profit_edit);
        stop_profit_range_text = tv(R.id.stop_profit_range_text);

        ReferPriceDelistingClickListener listener = new ReferPriceDelistingClickListener(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.foot_button, R.id.stop_loss_text, R.id.stop_profit_text};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        // Focus changes on the price field go to the focus listener, the point where the shown
        // stop ranges can follow the typed price.
        now_price_text.setOnFocusChangeListener(new ReferPriceDelistingFocusListener(this));
        // Both stop fields and their range texts start hidden; only the labels stay, and a tap on
        // a label goes to the click listener.
        showStopLoss(View.GONE);
        showStopProfit(View.GONE);

        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        // The goods name comes from the account cache keyed by the quote's sector; with no quote
        // or no goods the header shows the bare listing id, and otherwise it shows something like
        // "name[id]".
        GoodsItem goods = quote == null ? null : AppCache.getInstance().getAccountCache().getGoods(quote.getSector());
        tv(R.id.goods_name_text).setText(goods == null ? listing_id : goods.getName() + "[" + listing_id + "]");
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
     * Whether the order takes the buy side: a listing of direction 1 is taken as a purchase.
     */
    private boolean isBuy() {
        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        // Only a quote whose getChangeRate is "2" makes this a sale; a missing quote counts as a
        // purchase.
        return quote == null || !"2".equals(quote.getChangeRate());
    }

    /**
     * Shows the ranges the stop prices must keep from the named price: below it for the loss and
     * above it for the profit of a purchase, the other way round for a sale.
     */
    void setLossAndProif() {
        String price = now_price_text.getText().toString().trim();
        // With no number typed, both ranges show fixed placeholder texts instead of a bound.
        if (!CommonUtils.isNumeric(price)) {
            stop_loss_range_text.setText(">= 0");
            stop_profit_range_text.setText("<= 0");
            return;
        }
        // For a purchase at 12.5 this shows "< 12.5" for the loss and "> 12.5" for the profit; a
        // sale swaps the two.
        if (isBuy()) {
            stop_loss_range_text.setText("< " + price);
            stop_profit_range_text.setText("> " + price);
        } else {
            stop_loss_range_text.setText("> " + price);
            stop_profit_range_text.setText("< " + price);
        }
    }

    /**
     * Checks the order: a price above zero, a whole quantity within the goods' order limit, and
     * each stop price that is switched on on its side of the price.
     */
    boolean isCanEpick() {
        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        if (quote == null) {
            DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this);
            return false;
        }
        String price = now_price_text.getText().toString().trim();
        if ("".equals(price)) {
            DialogToastUtils.showCenterToast("价格不能为空", this);
            return false;
        }
        // The test short-circuits, so the BigDecimal is built only from text isNumeric accepted,
        // and signum rejects "0" and negative prices.
        if (!CommonUtils.isNumeric(price) || new BigDecimal(price).signum() <= 0) {
            DialogToastUtils.showCenterToast("价格必须为大于0的数字", this);
            return false;
        }
        String count = countEdit.getText().toString().trim();
        if (!CommonUtils.isPositiveInteger(count)) {
            DialogToastUtils.showCenterToast("摘牌数量必须为正整数", this);
            return false;
        }
        GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(quote.getSector());
        String max = goods == null ? null : goods.getMaxQuantity();
        // The cap applies only when the goods exist and their maximum is a positive integer;
        // otherwise any positive count passes. For example, a maximum of 50 rejects a count of 60.
        if (CommonUtils.isPositiveInteger(max) && Long.parseLong(count) > Long.parseLong(max)) {
            DialogToastUtils.showCenterToast("摘牌数量不能超过" + max, this);
            return false;
        }
        BigDecimal p = new BigDecimal(price);
        // -1 puts the stop-loss below the price for a purchase, and +1 puts it above for a sale,
        // matching the range setLossAndProif shows. The take-profit uses the opposite sign.
        int lossSide = isBuy() ? -1 : 1;
        if (isStop_loss && !BuybackStops.onSide(stop_loss_edit, p, lossSide)) {
            // The message ends with the range text as last shown, which tells the user the bound
            // they broke.
            DialogToastUtils.showCenterToast("止损价超出范围" + stop_loss_range_text.getText(), this);
            return false;
        }
        if (isStop_profit && !BuybackStops.onSide(stop_profit_edit, p, -lossSide)) {
            DialogToastUtils.showCenterToast("止盈价超出范围" + stop_profit_range_text.getText(), this);
            return false;
        }
        return true;
    }

    /**
     * Sends the limit order with the stop prices that are switched on.
     */
    void epick() {
        showDialog();
        // Stops that are switched off go out as empty strings, so the order carries only the stops
        // in use.
        String loss = isStop_loss ? stop_loss_edit.getText().toString().trim() : "";
        String profit = isStop_profit ? stop_profit_edit.getText().toString().trim() : "";
        // The same trimmed price and count that isCanEpick checked are sent, with VALID_TODAY as
        // the validity. The reply comes back under token 0.
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithValidity(listing_id,
                now_price_text.getText().toString().trim(), countEdit.getText().toString().trim(), loss, profit,
                VALID_TODAY), AppConfig.sessionId, 0);
    }

    @Override
    String doneText() {
        return "委托成功";
    }
}
