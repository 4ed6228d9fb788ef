/*
 * Buys back the one holding named by the h_id extra, either at the market price or by setting stop
 * prices. onCreate wires every control to one BuyBackHoldClickListener, then clicks the market
 * price row so the screen starts in that mode. quoAction rebuilds the view through whenChange.
 * This screen reads the holding from the hold model and its goods from the product model, keyed by
 * the holding's getPrice value. isShowToast, which the confirm buttons set, decides in onReply how
 * a refusal is shown.
 */
package com.midalin.trade.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.utils.DialogUtils;
import com.midalin.trade.view.V3TipsView;

/**
 * Buyback of the holding a hub row names: at the market price (市价回购, order_s, with an optional
 * price difference and reverse delisting) or by stop-loss and take-profit prices (指价回购,
 * set_loss_profit).
 */
public class V3BuyBackHoldActivity extends V3OrderActivity {

    /**
     * Set by the confirm buttons: a refusal of an order the user confirmed comes as a toast, that
     * of one sent straight away as a message the user closes.
     */
    static boolean isShowToast;

    /**
     * Stays empty when the intent carries no extras.
     */
    String h_id = "";
    /** 0 market price, 1 stop prices. */
    int index;
    boolean isDiff;
    boolean isFanshou;
    boolean isStop_loss;
    boolean isStop_profit;
    Resources res;

    TextView market_price_delist_text;
    TextView refer_price_delist_text;
    TextView goods_text;
    TextView price_second;
    TextView price_second_text;
    Button maxButton;
    TextView range_text;
    TextView diff_text;
    EditText diffEdit;
    View fanshou_layout;
    TextView fanshou_text;
    EditText fanshou_edit;
    View relativeline;
    TextView stop_loss_text;
    EditText stop_loss_edit;
    TextView stop_profit_text;
    EditText stop_profit_edit;
    V3TipsView mvTips;
    Button buybackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_buyback_hold, new TradeRemindCheckListener2(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            h_id = extras.getString("h_id", "");
        }
        res = getResources();

        market_price_delist_text = tv(R.id.market_price_delist_text);
        refer_price_delist_text = tv(R.id.refer_price_delist_text);
        goods_text = tv(R.id.goods_text);
        price_second = tv(R.id.price_second);
        price_second_text = tv(R.id.price_second_text);
        maxButton = btn(R.id.max_btn);
        range_text = tv(R.id.range_text);
        diff_text = tv(R.id.diff_text);
        diffEdit = et(R.id.diff_edit);
        fanshou_layout = v(R.id.fanshou_layout);
        fanshou_text = tv(R.id.fanshou_text);
        fanshou_edit = et(R.id.fanshou_edit);
        relativeline = v(R.id.relativeline);
        stop_loss_text = tv(R.id.stop_loss_text);
        stop_loss_edit = et(R.id.stop_loss_edit);
        stop_profit_text = tv(R.id.stop_profit_text);
        stop_profit_edit = et(R.id.stop_profit_edit);
        mvTips = (V3TipsView) v(R.id.tv_help);
        buybackButton = btn(R.id.foot_button);

        BuyBackHoldClickListener listener = new BuyBackHoldClickListener(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.as_type_name_text, R.id.foot_button,
                R.id.market_price_delist_text, R.id.refer_price_delist_text, R.id.stop_loss_text,
                R.id.stop_profit_text, R.id.diff_text, R.id.fanshou_text};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        showDiffEdit(View.GONE);
        fanshou_edit.setVisibility(View.GONE);
        // This click must follow the listener loop, or it would reach no listener.
        v(R.id.market_price_delist_text).performClick();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    void showDiffEdit(int visibility) {
        diffEdit.setVisibility(visibility);
    }

    void showStopLoss(int visibility) {
        stop_loss_edit.setVisibility(visibility);
    }

    void showStopProfit(int visibility) {
        stop_profit_edit.setVisibility(visibility);
    }

    /**
     * Shows the rows of one mode: the price difference for the market price, the stop prices
     * (switched off again) for the other.
     */
    void showReferView(boolean refer) {
        // relativeline is not switched here, so both modes leave it as the layout or the listener
        // set it.
        v(R.id.diff_layout).setVisibility(refer ? View.GONE : View.VISIBLE);
        isStop_loss = false;
        isStop_profit = false;
        showStopLoss(View.GONE);
        showStopProfit(View.GONE);
        stop_loss_text.setCompoundDrawables(null, null, null, null);
        stop_profit_text.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Shows the holding as it stands now: its goods, the current price of its listing ("--" when
     * the holding or the price is not known) and the lots that may be bought back.
     */
    void whenChange() {
        // Reads the hold model each time, so a holding closed in the meantime shows as "--" in
        // every row.
        QuoteSectionItem hold = AppCache.getInstance().getHoldModel().getItem(h_id);
        if (hold == null) {
            goods_text.setText("--");
            price_second_text.setText("--");
            range_text.setText("--");
            return;
        }
        // The goods are looked up by the holding's getPrice value, the same value eRescind sends
        // as the commodity.
        GoodsItem goods = AppCache.getInstance().getProductModel().getProduct(hold.getPrice());
        goods_text.setText((goods == null ? "--" : goods.getName()) + "[" + h_id + "]");
        Quote2 quote = AppCache.getInstance().getTradeCache().getQuote(hold.getSign());
        price_second_text.setText(quote == null ? "--" : quote.getDisplayPrice());
        // For example, a holding with 5 lots that may be bought back shows "1~5".
        range_text.setText("1~" + hold.getLow());
    }

    @Override
    public void quoAction() {
        // Every quote update rebuilds all three rows, not only the price. The quantity typed in is
        // kept, because this whenChange does not clear it.
        whenChange();
    }

    /** The holding, or null after a toast saying it is gone. */
    private QuoteSectionItem holdOrToast() {
        QuoteSectionItem hold = AppCache.getInstance().getHoldModel().getItem(h_id);
        if (hold == null) {
            DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！", this);
        }
        return hold;
    }

    /**
     * Checks a market buyback: a known holding and price, the quantity, a price difference when
     * asked for and a reverse quantity when reverse delisting is on.
     */
    boolean isCanMRescind() {
        QuoteSectionItem hold = holdOrToast();
        // getLow is passed to buybackCountFits as it stands, without being parsed first.
        if (hold == null || !buybackCountFits(hold.getLow())) {
            return false;
        }
        if ("--".equals(price_second_text.getText().toString())) {
            DialogToastUtils.showCenterToast("暂无价格，无法交易！", this);
            return false;
        }
        return optionsFit(isDiff, diffEdit, isFanshou, fanshou_edit);
    }

    /**
     * Checks a buyback by stop prices: the quantity, at least one stop price, and each on its side
     * of the current price (below it for the loss of a holding bought, above for one sold).
     */
    boolean isCanERescind() {
        QuoteSectionItem hold = holdOrToast();
        if (hold == null || !buybackCountFits(hold.getLow())) {
            return false;
        }
        // A holding whose getChangeRate is "2" is checked with side 1, and any other value with
        // side -1.
        return BuybackStops.fit(this, price_second_text.getText().toString(), "2".equals(hold.getChangeRate()) ? 1 : -1,
                isStop_loss, stop_loss_edit, isStop_profit, stop_profit_edit);
    }

    /** Sends the market buyback of the holding, with the reverse delisting when it is on. */
    void mRescind() {
        QuoteSectionItem hold = AppCache.getInstance().getHoldModel().getItem(h_id);
        if (hold == null) {
            return;
        }
        showDialog();
        // Both sends use token 0, and onReply does not look at the token.
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(hold.getSign(),
                price_second_text.getText().toString(), countEdit.getText().toString().trim(),
                V3MarketPriceDelistingActivity.SETTLE_AT_MARKET, isDiff ? diffEdit.getText().toString().trim() : "",
                V3BuyBackActivity.CLOSEMODE_CLOSE, h_id, isFanshou ? "1" : "0",
                isFanshou ? fanshou_edit.getText().toString().trim() : "0"), AppConfig.sessionId, 0);
    }

    /** Sets the stop prices that are switched on for the lots given. */
    void eRescind() {
        QuoteSectionItem hold = AppCache.getInstance().getHoldModel().getItem(h_id);
        if (hold == null) {
            return;
        }
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildSetStopLossProfit(h_id, hold.getPrice(),
                countEdit.getText().toString().trim(), isStop_loss ? stop_loss_edit.getText().toString().trim() : "",
                isStop_profit ? stop_profit_edit.getText().toString().trim() : ""), AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        BaseResponse reply = ResponseParser.parseStatus(response);
        // The flag is read and reset at once, so it covers only this reply. When it is set, even a
        // refusal goes to orderReply; otherwise a refusal opens a message the user must close.
        boolean toast = isShowToast;
        isShowToast = false;
        if (reply.getCode() == 0 || toast) {
            orderReply(reply);
        } else {
            DialogUtils.showMessage(reply.getErrorMessage(), this);
        }
    }

    @Override
    String doneText() {
        // The success text follows the mode in which the order was sent.
        return index == 0 ? "回购成功" : "止损止盈设置成功";
    }
}
