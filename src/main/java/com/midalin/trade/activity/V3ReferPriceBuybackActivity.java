/*
 * Sets the stop-loss and take-profit prices on one holding, found in the session by h_id each time
 * it is needed. onCreate shows the goods name and current price, then registers for quote updates.
 * The click listener toggles the two stop fields and, from the foot button, runs isCanERescind and
 * then eRescind. The reply goes through the shared order handling, which closes the screen on
 * success.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Buyback of a holding by stop-loss and take-profit prices (指价回购, set_loss_profit), opened from
 * the holding detail with the holding's h_id.
 */
public class V3ReferPriceBuybackActivity extends V3OrderActivity {

    String h_id = "";
    boolean isStop_loss;
    boolean isStop_profit;

    TextView price_second_text;
    TextView stop_loss_text;
    EditText stop_loss_edit;
    TextView stop_profit_text;
    EditText stop_profit_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_refer_price_buyback, new ReferPriceBuybackRemindListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the holding id is missing, h_id stays "". The lookups then find nothing, the
            // header reads "--[]", and the checks refuse the order.
            h_id = extras.getString("h_id", "");
        }
        price_second_text = tv(R.id.price_second_text);
        stop_loss_text = tv(R.id.stop_loss_text);
        stop_loss_edit = et(R.id.stop_loss_edit);
        stop_profit_text = tv(R.id.stop_profit_text);
        stop_profit_edit = et(R.id.stop_profit_edit);

        ReferPriceBuybackClickListener listener = new ReferPriceBuybackClickListener(this);
        int[] ids = {R.id.back_btn, R.id.as_type_name_text, R.id.foot_button, R.id.stop_loss_text,
                R.id.stop_profit_text};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        // Both stop fields start hidden and show only when their switch is turned on.
        showStopLoss(View.GONE);
        showStopProfit(View.GONE);

        QuoteSectionItem hold = AppCache.getInstance().getSession().findItem(h_id);
        // The goods is looked up by the holding's getPrice value. When the holding or the goods is
        // missing, the name shows as "--".
        GoodsItem goods = hold == null ? null : AppCache.getInstance().getAccountCache().getGoods(hold.getPrice());
        tv(R.id.goods_text).setText((goods == null ? "--" : goods.getName()) + "[" + h_id + "]");
        // This call shows the price once before any quote update arrives.
        quoAction();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    void showStopLoss(int visibility) {
        stop_loss_edit.setVisibility(visibility);
    }

    void showStopProfit(int visibility) {
        stop_profit_edit.setVisibility(visibility);
    }

    /** The current price of the holding's listing; empty while it is not known. */
    @Override
    public void quoAction() {
        QuoteSectionItem hold = AppCache.getInstance().getSession().findItem(h_id);
        // The quote is looked up by the holding's getSign value.
        Quote2 quote = hold == null ? null : AppCache.getInstance().getTradeCache().getQuote(hold.getSign());
        price_second_text.setText(quote == null ? "" : quote.getDisplayPrice());
    }

    /**
     * Checks the buyback: the holding still there, a whole quantity within its lots, at least one
     * stop price and each on its side of the current price.
     */
    boolean isCanERescind() {
        QuoteSectionItem hold = AppCache.getInstance().getSession().findItem(h_id);
        if (hold == null) {
            DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！", this);
            return false;
        }
        // The holding's getLow value is the most lots that can be bought back. A getChangeRate of
        // "2" makes the side 1, and any other value makes it -1. The price comes from the label,
        // so it is "" while no quote is known.
        return buybackCountFits(hold.getLow()) && BuybackStops.fit(this, price_second_text.getText().toString(),
                "2".equals(hold.getChangeRate()) ? 1 : -1, isStop_loss, stop_loss_edit, isStop_profit, stop_profit_edit);
    }

    /** Sets the stop prices that are switched on. */
    void eRescind() {
        // The holding is looked up again because it may have gone since the check. If it has,
        // nothing is sent and no dialog is shown.
        QuoteSectionItem hold = AppCache.getInstance().getSession().findItem(h_id);
        if (hold == null) {
            return;
        }
        showDialog();
        // A stop that is switched off is sent as "", so only the stops that are switched on are
        // set.
        conn.sendAsyncConditional(ProtocolPacker.buildSetStopLossProfit(h_id, hold.getPrice(),
                countEdit.getText().toString().trim(), isStop_loss ? stop_loss_edit.getText().toString().trim() : "",
                isStop_profit ? stop_profit_edit.getText().toString().trim() : ""), AppConfig.sessionId, 0);
    }

    @Override
    String doneText() {
        return "止损止盈设置成功";
    }
}
