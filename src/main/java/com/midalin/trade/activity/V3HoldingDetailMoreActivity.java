/*
 * Shows one held position and sends the requests that change it. Each time show runs, it reads the
 * position from the cached holding list by its "h_id" extra, so it picks up fresh figures after a
 * refetch. Cancelling a stop-loss or take-profit sends a withdrawal with the WITHDRAW token. On
 * success the holdings are fetched with the HOLD_DETAIL token, and that reply redraws the screen.
 * The progress dialog stays up across both requests and closes on the second reply.
 */
package com.midalin.trade.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.cache.CacheManager;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.TradeLabels;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.DetailListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * One held position ("h_id"), from the holding detail list or the trade hub: buy it back at the
 * market or a reference price, or cancel its stop-loss or take-profit. The position is read from
 * the cached holdings, which are fetched again after each change.
 */
public class V3HoldingDetailMoreActivity extends V3BaseActivity implements FinishListener {

    /**
     * Tokens that tell onFinish which of the two requests a reply answers.
     */
    private static final int WITHDRAW = 0;
    private static final int HOLD_DETAIL = 1;

    CacheManager cacheManager = CacheManager.getInstance();
    /**
     * The position, or null once it is no longer held.
     */
    QuoteSectionItem holdingDetailModel;
    Dialog mDialog;
    TextView stop_loss;
    TextView stop_profit;

    private HttpSender conn;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_hold_detail_detail);
        conn = new HttpSender(this);
        stop_loss = tv(R.id.stop_loss);
        stop_profit = tv(R.id.stop_profit);
        listView = (ListView) v(R.id.list_view);
        HoldingDetailClickListener2 clickListener = new HoldingDetailClickListener2(this);
        int[] ids = {R.id.back_btn, R.id.mr_btn, R.id.opr_btn, R.id.csp_btn, R.id.csl_btn};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // show runs before the receiver is registered, so the first rows come from whatever the
        // cache already holds.
        show();
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Shows the cached position's figures and its stop-loss and take-profit ("--" when none).
     */
    private void show() {
        holdingDetailModel = cacheManager.getHoldingDetailList().getHoldingDetail(getIntent().getStringExtra("h_id"));
        // A missing position leaves the views as they were, which is empty on the first show.
        if (holdingDetailModel == null) {
            return;
        }
        QuoteSectionItem h = holdingDetailModel;
        GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(h.getCommodityId());
        String[] keys = {"持牌单号", "挂牌编号", "商品", "方向", "持牌数量", "可回购数量", "持牌价格", "占用保证金"};
        // Values line up with the keys one to one. A goods id that is not in the account cache
        // shows "--" for the name.
        String[] values = {h.getHoldingId(), h.getSign(), goods == null ? "--" : goods.getName(),
                TradeLabels.getDirectionText(Integer.parseInt(h.getDirection())), h.getQuantity(), h.getLow(),
                h.getCost(), h.getTurnover()};
        listView.setAdapter(new DetailListAdapter(this, keys, values));
        stop_loss.setText(orNone(h.getPeRatio()));
        stop_profit.setText(orNone(h.getPbRatio()));
    }

    private static String orNone(String price) {
        // Example: null, "" and "0" all show "--", while "12.5" is shown as it is.
        return price == null || price.isEmpty() || "0".equals(price) ? "--" : price;
    }

    /**
     * Cancels the position's stop-loss (TYPE 1).
     */
    void requestStopLoss() {
        withdraw("1");
    }

    /**
     * Cancels the position's take-profit (TYPE 2).
     */
    void requestStopProfit() {
        withdraw("2");
    }

    private void withdraw(String type) {
        showDialog();
        // The holding id and goods id come from the position currently shown, so
        // holdingDetailModel must be non-null when this runs.
        conn.sendAsyncConditional(ProtocolPacker.buildWithdrawStopLossProfit(holdingDetailModel.getHoldingId(),
                holdingDetailModel.getCommodityId(), type), AppConfig.sessionId, WITHDRAW);
    }

    private void requestHoldDetail() {
        // No showDialog here: after a withdrawal, the dialog opened by withdraw is still up and
        // this reply closes it.
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"), AppConfig.sessionId,
                HOLD_DETAIL);
    }

    /**
     * A buyback screen closed: the position is fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        requestHoldDetail();
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // A transport failure closes the dialog for either token.
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        if (token == WITHDRAW) {
            BaseResponse reply = ResponseParser.parseStatus(response);
            if (reply.getCode() == 0) {
                DialogToastUtils.showToast(this, "撤销成功");
                // The dialog stays open until the holdings reply arrives.
                requestHoldDetail();
            } else {
                dismissDialog();
                DialogToastUtils.showToast(this, reply.getErrorMessage());
            }
        } else {
            dismissDialog();
            if (ResponseParser.parseQuoteList(response).getCode() == 0) {
                // Only a zero code redraws. Otherwise the old figures remain, and the dialog is
                // already closed.
                show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
