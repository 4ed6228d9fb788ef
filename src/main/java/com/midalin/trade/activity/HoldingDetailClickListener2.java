/*
 * Dispatches button taps on the holding detail screen by view id: back closes the screen, two
 * buttons open buy-back screens for the current holding, and two more ask to confirm cancelling
 * the stop-profit or stop-loss. Before dispatching, each tap reloads the holding from the cached
 * holding detail list by the h_id extra into activity.holdingDetailModel. The confirm dialog is
 * stored in activity.mDialog, where the Stop* listeners created here dismiss it and, on confirm,
 * fire the matching request.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalin.core.model.cache.CacheManager;
import com.midalin.core.model.http.HoldingDetailList;
import com.midalin.core.utils.TradeConfig;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingDetailClickListener2 implements View.OnClickListener {
	final V3HoldingDetailMoreActivity activity;

	HoldingDetailClickListener2(V3HoldingDetailMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	    NBSEventTraceEngine.onClickEventEnter(arg0,this);
		// This lookup runs for every id, back included, so the launching intent must carry extras
		// holding h_id.
		HoldingDetailList quoteSection = activity.cacheManager
				.getHoldingDetailList();
		String h_id = activity.getIntent().getExtras().getString("h_id");;
		activity.holdingDetailModel = quoteSection.getHoldingDetail(h_id);
		int id = arg0.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.mr_btn) {
			// A null model means no holding with that h_id is in the cached list; the user gets an
			// error message and no screen opens.
			if (activity.holdingDetailModel == null) {
				DialogUtils.showMessage(activity.getResources().getString(
						R.string.v3_select_hoding_no_alive_error), activity);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, V3MarketPriceBuyBackActivity.class);
				// 传递参数
				Bundle bundle = new Bundle();
				// Type 1 goes with an h_id here, while the holding query detail screen sends type
				// 0 with a listing_id to the same screen; the result returns under request code 0.
				bundle.putInt("type", 1);
				bundle.putString("h_id",
						activity.holdingDetailModel.getHoldingId());
				bundle.putString("market_id", TradeConfig.marketId);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);
			}
		} else if (id == R.id.opr_btn) {
			if (activity.holdingDetailModel == null) {
				DialogUtils.showMessage(activity.getResources().getString(
						R.string.v3_select_hoding_no_alive_error), activity);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, V3ReferPriceBuybackActivity.class);
				// 传递参数
				Bundle bundle = new Bundle();
				bundle.putString("h_id",
						activity.holdingDetailModel.getHoldingId());
				bundle.putString("market_id", TradeConfig.marketId);
				intent.putExtras(bundle);
				// Request code 1 here against 0 for the market-price screen keeps the two buy-back
				// results distinguishable.
				activity.startActivityForResult(intent, 1);
			}
		} else if (id == R.id.csp_btn) {
			if (activity.holdingDetailModel == null) {
				DialogUtils.showMessage(activity.getResources().getString(
						R.string.v3_select_hoding_no_alive_error), activity);
			} else {
                // A cancel-stop-profit right of "0" on the holding's commodity blocks the action
                // with a message; the commodity must be present in the cached commodity data for
                // this chain to reach the right.
                if (CacheManager.getInstance().getCommodityData()
                        .getCommodity(activity.holdingDetailModel.getCommodityId())
                        .getCancelStopProfitRight().equals("0")) {
                    DialogUtils.showMessage("对不起，您没有此产品撤销止盈权限",
                            activity);
                } else {
                    // The dialog appears only when the stop-profit text is not "--"; otherwise the
                    // tap does nothing. Its yes and no listeners receive this listener as owner to
                    // reach the activity.
                    if (!activity.stop_profit.getText().equals("--")) {
                        activity.mDialog = DialogUtils.showConfirmDialog(
                                activity, "撤销止盈", "确定撤销止盈操作？", "是",
                                new StopProfitConfirmListener(
                                        this), "否",
                                new StopProfitCancelListener(
                                        this));
                    }
                }
			}
		} else if (id == R.id.csl_btn) {
			if (activity.holdingDetailModel == null) {
				DialogUtils.showMessage(activity.getResources().getString(
						R.string.v3_select_hoding_no_alive_error), activity);
			} else {
                // Same permission check as the stop-profit branch, using the cancel-stop-loss
                // right instead.
                if (CacheManager.getInstance().getCommodityData()
                        .getCommodity(activity.holdingDetailModel.getCommodityId())
                        .getCancelStopLossRight().equals("0")) {
                    DialogUtils.showMessage("对不起，您没有此产品撤销止损权限",
                            activity);
                } else {
                    if (!activity.stop_loss.getText().equals("--")) {
                        activity.mDialog = DialogUtils.showConfirmDialog(
                                activity, "撤销止损", "确定撤销止损操作？", "是",
                                new StopLossConfirmListener(
                                        this), "否",
                                new StopLossCancelListener(
                                        this));
                    }
                }
			}
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
