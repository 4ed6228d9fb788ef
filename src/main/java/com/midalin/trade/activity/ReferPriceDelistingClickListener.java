/*
 * Routes clicks on the delisting screen by view id. Back finishes the activity, max fills the
 * quantity field, the foot button places an order, and the stop-loss and stop-profit labels toggle
 * their input rows. The order path drops repeat taps using the activity's clickTime and checks
 * isCanEpick. It then calls epick at once, or, when mTradeRemind is set, shows a confirm dialog
 * whose Delisting confirm and cancel listeners reach the activity through this object. Turning a
 * stop on also calls setLossAndProif, and the toggles set the flags that the summary reads.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.TradeLabels;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReferPriceDelistingClickListener implements View.OnClickListener {
    final V3ReferPriceDelistingActivity activity;

    ReferPriceDelistingClickListener(V3ReferPriceDelistingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit. Every early return below calls exit first so the pair
        // stays balanced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back_btn) {
            activity.finish();
        } else if (id == R.id.max_btn) {
            // Missing cache entries are replaced with new empty objects, so the chain of calls
            // below never works on null.
            StockQuote s = AppCache.getInstance().getClientInfo().getStockQuote(activity.listing_id);
            if (s == null) {
                s = new StockQuote();
            }
            GoodsItem g = AppCache.getInstance().getAccountCache().getGoods(s.getSector());
            if (g == null) {
                g = new GoodsItem();
            }
            // The goods item's max quantity fills the count field. The cursor then moves to the
            // end so further typing appends.
            activity.countEdit.setText(g.getMaxQuantity());
            CommonUtils.moveCursorToEnd(activity.countEdit);
        } else if (id == R.id.foot_button) {
            // Same 300 ms window as the buyback screen. A tap 200 ms after the last accepted one
            // returns without touching clickTime.
            long currentTime = System.currentTimeMillis();
            if (currentTime - activity.clickTime < 300) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.clickTime = currentTime;
            if (activity.isCanEpick()) {
                // The quote is found by listing_id, and its sector is the key for the goods
                // lookup.
                StockQuote s = AppCache.getInstance().getClientInfo().getStockQuote(activity.listing_id);
                GoodsItem g = AppCache.getInstance().getAccountCache().getGoods(s.getSector());
                if (activity.mTradeRemind) {
                    String price = activity.now_price_text.getText().toString();
                    String count = activity.countEdit.getText().toString();
                    String isStopLoss = "";
                    String isProfit = "";
                    if (activity.isStop_loss)
                        isStopLoss = "止损价：" + activity.stop_loss_edit.getText().toString() + "\n";
                    if (activity.isStop_profit)
                        isProfit = "止盈价：" + activity.stop_profit_edit.getText().toString() + "\n";
                    // The op type label comes from the quote's change rate via TradeLabels and
                    // follows the fixed settlement text in the summary.
                    String opCode = TradeLabels.getOpTypeName(s.getChangeRate());
                    // Unlike the buyback summary, the bracketed code here is the goods item's own
                    // product code.
                    String msg = "产品:" + g.getProductName() + "[" + g.getProductCode() + "]" + "\n"
                            + "产品价格:" + price + "\n" + "产品数量:" + count + "\n"
                            + "交收方式:摘牌" + opCode + "\n" + isStopLoss + isProfit + "\n" + "\n价格等交易相关信息以最后实际成交为准" + "\n"
                            + "确定下单吗？";
                    // Stored on the activity so the confirm and cancel listeners can dismiss the
                    // dialog later.
                    activity.mDialog = DialogToastUtils.showConfirmDialog(activity,
                            R.string.v3_reminder, msg, R.string.v3_confirm,
                            new DelistingConfirmClickListener(this), R.string.v3_cancel,
                            new DelistingCancelClickListener(this));
                } else {
                    activity.epick();
                }
            }
        } else if (id == R.id.stop_loss_text) {
            // GONE means the stop is off. Turning it on requires a non-empty now_price_text,
            // otherwise a toast is shown and nothing changes.
            if (activity.stop_loss_edit.getVisibility() == View.GONE) {
                if ("".equals(activity.now_price_text.getText().toString())) {
                    DialogToastUtils.showToast("价格不能为空", activity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                activity.drawable_2.setBounds(0, 0,
                        activity.drawable_2.getMinimumWidth(),
                        activity.drawable_2.getMinimumHeight());
                activity.stop_loss_text.setCompoundDrawables(activity.drawable_2, null,
                        null, null);
                activity.showStopLoss(View.VISIBLE);
                // setLossAndProif runs only when a row is turned on; turning a row off skips it.
                activity.setLossAndProif();
                activity.isStop_loss = true;
            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(),
                        activity.drawable2.getMinimumHeight());
                activity.stop_loss_text.setCompoundDrawables(activity.drawable2, null,
                        null, null);
                activity.showStopLoss(View.GONE);
                activity.isStop_loss = false;
            }
        } else if (id == R.id.stop_profit_text) {
            // Same toggle pattern as stop loss, driving showStopProfit and isStop_profit, with the
            // same price check and setLossAndProif call.
            if (activity.stop_profit_edit.getVisibility() == View.GONE) {
                if ("".equals(activity.now_price_text.getText().toString())) {
                    DialogToastUtils.showToast("价格不能为空", activity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                activity.drawable_2.setBounds(0, 0,
                        activity.drawable_2.getMinimumWidth(),
                        activity.drawable_2.getMinimumHeight());
                activity.stop_profit_text.setCompoundDrawables(activity.drawable_2, null,
                        null, null);
                activity.showStopProfit(View.VISIBLE);
                activity.setLossAndProif();
                activity.isStop_profit = true;
            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(),
                        activity.drawable2.getMinimumHeight());
                activity.stop_profit_text.setCompoundDrawables(activity.drawable2, null,
                        null, null);
                activity.showStopProfit(View.GONE);
                activity.isStop_profit = false;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
