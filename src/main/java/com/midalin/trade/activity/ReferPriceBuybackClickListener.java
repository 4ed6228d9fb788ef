/*
 * Routes clicks on the buyback screen by view id. Back finishes the activity, the foot button
 * places an order, and the stop-loss and stop-profit labels toggle their input rows. The order
 * path drops repeat taps using the activity's clickTime and checks isCanERescind. It then calls
 * eRescind at once, or, when mTradeRemind is set, builds a summary and shows a confirm dialog
 * whose Buyback confirm and cancel listeners hold this object. The toggles set isStop_loss and
 * isStop_profit, which the summary later reads.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReferPriceBuybackClickListener implements View.OnClickListener {
    final V3ReferPriceBuybackActivity activity;

    ReferPriceBuybackClickListener(V3ReferPriceBuybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Paired with onClickEventExit. Every early return below calls exit first so the pair
        // stays balanced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back_btn) {
            activity.finish();
        } else if (id == R.id.as_type_name_text) {
        } else if (id == R.id.foot_button) {
            // Taps within 300 ms of the last accepted tap are dropped. With taps at 1000 and 1250
            // ms only the first is accepted, because clickTime updates only on an accepted tap.
            long currentTime = System.currentTimeMillis();
            if (currentTime - activity.clickTime < 300) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.clickTime = currentTime;
            if (activity.isCanERescind()) {
                // With the reminder on, the order goes through a confirm dialog; with it off,
                // eRescind runs directly.
                if (activity.mTradeRemind) {
                    String price = activity.price_second_text.getText().toString();
                    String count = activity.countEdit.getText().toString();
                    // The item is looked up by the activity's h_id in the session cache. If it is
                    // missing, a toast is shown and nothing is ordered.
                    QuoteSectionItem quoteContant = AppCache.getInstance().getSession().findItem(activity.h_id);
                    if (quoteContant == null) {
                        DialogToastUtils.showToast("此持牌已经不存在，无法交易！", activity);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The closeType label in the summary is derived from the item's change rate by
                    // TradeLabels.
                    String closeType = TradeLabels.getCloseTypeName(quoteContant.getChangeRate());
                    String isStopLoss = "";
                    String isProfit = "";
                    // A stop line is added only when its toggle is on. Each line ends in its own
                    // newline, so an off toggle leaves no blank line.
                    if (activity.isStop_loss)
                        isStopLoss = "止损价：" + activity.stop_loss_edit.getText().toString() + "\n";
                    if (activity.isStop_profit)
                        isProfit = "止盈价：" + activity.stop_profit_edit.getText().toString() + "\n";
                    // The item's getPrice value serves as the goods code, both for the cache
                    // lookup and in brackets in the summary.
                    String goodsCode = quoteContant.getPrice();
                    GoodsItem goods = AppCache.getInstance().getAccountCache().getGoods(goodsCode);
                    String msg = "产品:" + goods.getProductName() + "[" + goodsCode + "]" + "\n"
                            + "产品价格:" + price + "\n" + "产品数量:" + count + "\n"
                            + "交收方式:" + closeType + "\n" + isStopLoss + isProfit + "\n价格等交易相关信息以最后实际成交为准" + "\n"
                            + "确定下单吗？";
                    // Stored on the activity so the confirm and cancel listeners can dismiss the
                    // dialog later.
                    activity.mDialog = DialogToastUtils.showConfirmDialog(activity,
                            R.string.v3_reminder, msg, R.string.v3_confirm,
                            new BuybackConfirmClickListener(this), R.string.v3_cancel,
                            new BuybackCancelClickListener(this));
                } else {
                    activity.eRescind();
                }
            }
        } else if (id == R.id.stop_loss_text) {
            // The edit row's visibility is the toggle state. GONE means off, so this branch turns
            // the stop on.
            if (activity.stop_loss_edit.getVisibility() == View.GONE) {
                // Turning a stop on needs a chosen price. An empty price text shows a toast and
                // changes nothing.
                if ("".equals(activity.price_second_text.getText().toString())) {
                    DialogToastUtils.showToast("请先选择持仓单！", activity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // setCompoundDrawables draws with the bounds already set, so the icon is sized to
                // its minimum width and height first. drawable_2 is used when turning on and
                // drawable2 when turning off.
                activity.drawable_2.setBounds(0, 0,
                        activity.drawable_2.getMinimumWidth(),
                        activity.drawable_2.getMinimumHeight());
                activity.stop_loss_text.setCompoundDrawables(activity.drawable_2, null,
                        null, null);
                activity.showStopLoss(View.VISIBLE);
                // The flag changes together with the visibility so the order summary matches what
                // is shown.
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
            // Same toggle pattern as stop loss, driving showStopProfit and isStop_profit.
            if (activity.stop_profit_edit.getVisibility() == View.GONE) {
                if ("".equals(activity.price_second_text.getText().toString())) {
                    DialogToastUtils.showToast("请先选择持仓单！", activity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                activity.drawable_2.setBounds(0, 0,
                        activity.drawable_2.getMinimumWidth(),
                        activity.drawable_2.getMinimumHeight());
                activity.stop_profit_text.setCompoundDrawables(activity.drawable_2, null,
                        null, null);
                activity.showStopProfit(View.VISIBLE);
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
