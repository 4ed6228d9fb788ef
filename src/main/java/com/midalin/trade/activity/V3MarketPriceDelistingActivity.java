package com.midalin.trade.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Delisting at the market price (市价摘牌): takes a listing the hub's row names at its current price,
 * optionally within a price difference (点差), and sends it as a market order (order_s).
 */
public class V3MarketPriceDelistingActivity extends V3BaseActivity implements FinishListener {

    /** The settle basis of a market order: at the current quote. */
    static final String SETTLE_AT_MARKET = "1";
    /** The close mode of an order that opens a holding (delisting). */
    static final String CLOSEMODE_OPEN = "0";

    String listing_id = "";
    private String market_id = "";

    long clickTime;
    boolean mTradeRemind;
    boolean isDiff;
    AlertDialog mDialog;

    EditText countEdit;
    EditText diffEdit;
    TextView diff_text;
    TextView goodsPriceText;
    private TextView remindText;
    Drawable drawable2;
    Drawable drawable_2;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_market_price_delisting);
        conn = new HttpSender(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listing_id = extras.getString("listing_id", "");
            market_id = extras.getString("market_id", AppConfig.channelId);
        }
        Resources res = getResources();
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);

        countEdit = et(R.id.count_edit);
        diffEdit = et(R.id.diff_edit);
        diff_text = tv(R.id.diff_text);
        goodsPriceText = tv(R.id.price_second_text);
        remindText = tv(R.id.remind_text);

        DelistingClickListener2 listener = new DelistingClickListener2(this);
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.foot_button, R.id.diff_layout};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        SharedPreferences spf = getSharedPreferences("v3_midalin", 0);
        mTradeRemind = spf.getBoolean("v3_isTradeRemind", AppConfig.networkAvailable);
        CheckBox remind = (CheckBox) v(R.id.chkbox_confirm_before_order);
        remind.setChecked(mTradeRemind);
        remind.setOnCheckedChangeListener(new DelistingRemindCheckListener(this));
        showDiffEdit(View.GONE);

        StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(listing_id);
        GoodsItem goods = quote == null ? null : AppCache.getInstance().getAccountCache().getGoods(quote.getSector());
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
        remindText.setText("提示 最大可摘数量" + ProfitCalculator.getMaxBuyQty(listing_id));
    }

    /**
     * Checks the order before it is sent: a known listing with a price, a whole positive quantity
     * within the largest one allowed, and a price difference when one is asked for.
     */
    boolean isCanMpick() {
        if (AppCache.getInstance().getClientInfo().getQuote(listing_id) == null
                || "--".equals(goodsPriceText.getText().toString())) {
            DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this);
            return false;
        }
        String count = countEdit.getText().toString().trim();
        if ("".equals(count)) {
            DialogToastUtils.showCenterToast("请输入摘牌数量", this);
            return false;
        }
        if (!CommonUtils.isPositiveInteger(count)) {
            DialogToastUtils.showCenterToast("摘牌数量必须为正整数", this);
            return false;
        }
        String max = ProfitCalculator.getMaxBuyQty(listing_id);
        if (CommonUtils.isPositiveInteger(max) && Long.parseLong(count) > Long.parseLong(max)) {
            DialogToastUtils.showCenterToast("摘牌数量不能超过最大可摘数量" + max, this);
            return false;
        }
        if (isDiff && !CommonUtils.isDecimal(diffEdit.getText().toString().trim())) {
            DialogToastUtils.showCenterToast("请输入正确的点差", this);
            return false;
        }
        return true;
    }

    /**
     * Sends the market order: the listing at the shown price, with the price difference when set.
     */
    void mpick() {
        showDialog();
        String diff = isDiff ? diffEdit.getText().toString().trim() : "";
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(listing_id,
                goodsPriceText.getText().toString(), countEdit.getText().toString().trim(), SETTLE_AT_MARKET,
                diff, CLOSEMODE_OPEN, "", "0", "0"), AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse reply = ResponseParser.parseStatus(response);
        if (reply.getCode() == 0) {
            DialogToastUtils.showCenterToast("摘牌成功", this);
            setResult(RESULT_OK);
            finish();
        } else {
            DialogToastUtils.showCenterToast(reply.getErrorMessage(), this);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
