/*
 * Routes every click on the buyback-holding screen by view id, reading and writing fields of the
 * owning V3BuyBackHoldActivity. The two tab buttons set activity.index, which decides whether the
 * footer button takes the market-price path (0) or the specified-price path (1). Toggle buttons
 * set flags such as isStop_loss, isStop_profit and isFanshou that the footer path reads when
 * composing its confirmation text. When mTradeRemind is on, the footer path stores a two-button
 * dialog in activity.mDialog and hands itself to the confirm and cancel listeners so they can
 * reach the activity; otherwise it submits at once.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyBackHoldClickListener implements View.OnClickListener {
	final  V3BuyBackHoldActivity activity;
	
	BuyBackHoldClickListener(final  V3BuyBackHoldActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each branch handles one view id; ids that match no branch fall through to the single
		// trace exit at the end.
		int id = v.getId();
		if (id == R.id.back_btn) {
			activity.finish();
		} else if (id == R.id.max_btn) {// 最大可用
			// With an empty h_id (no holding selected) the click does nothing; otherwise the count
			// field is filled from the cached holding's getLow() value, or with "0" when the
			// holding is no longer in the hold cache.
			if ("".equals(activity.h_id)) {
				
			} else {
				QuoteSectionItem quoteSectionItem = AppCache.getInstance().getHoldModel().getItem(activity.h_id);
				if (quoteSectionItem != null) {
					activity.countEdit.setText(quoteSectionItem.getLow());
					// Moving the cursor to the end lets further typing append after the filled
					// value.
					CommonUtils.moveCursorToEnd(activity.countEdit);
				} else {
					activity.countEdit.setText("0");
				}
			}
		} else if (id == R.id.as_type_name_text) {
		} else if (id == R.id.foot_button) {
			// clickTime is updated only for accepted clicks: with clickTime 1000, a click at 1250
			// is dropped (250 < 300) and one at 1310 is accepted and becomes the new clickTime.
			long nowclick = System.currentTimeMillis();
			// ignore repeated clicks within 300 ms
			if (nowclick - activity.clickTime < 300){
				// Every early return calls onClickEventExit itself so each trace enter is matched
				// by exactly one exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}else {
				activity.clickTime = nowclick;
				if (activity.index == 0) {// 市价摘牌点击事件
					// When isCanMRescind returns false the click ends here with no dialog and no
					// order.
					if (activity.isCanMRescind()) {
						// mTradeRemind chooses between showing a confirmation dialog and
						// submitting immediately through mRescind.
						if (activity.mTradeRemind) {
							String price = activity.price_second_text.getText()
									.toString();
							String counts = activity.countEdit.getText()
									.toString();
							String bs = "";
							String prodName = "";
							String prodCode = "";
							String changeRate = "";
							// index is already 0 inside this branch, so this block always runs and
							// bs is always set.
							if (activity.index == 0) {
								bs = "回购";
								QuoteSectionItem quoteSectionItem = AppCache
										.getInstance().getHoldModel()
										.getItem(activity.h_id);
								// The holding is looked up again at click time; if it has left the
								// cache the user gets a toast saying it no longer exists and no
								// dialog is built.
								if (quoteSectionItem != null) {
									changeRate = TradeLabels
											.oppositeDirectionLabel(quoteSectionItem
													.getChangeRate());
									// The holding's getPrice() value serves as the product code,
									// both shown in the message and used as the key for the
									// product-name lookup.
									prodCode = quoteSectionItem.getPrice();
									prodName = AppCache.getInstance().getProductModel()
											.getProduct(prodCode).getName();
								} else {
									DialogToastUtils.showCenterToast(
											"此持牌已经不存在，无法交易！", activity);
									NBSEventTraceEngine.onClickEventExit();
									return;
								}
							}
							String msg = "";
							// With the reverse (fanshou) toggle on, the message gains one extra
							// line carrying the quantity from fanshou_edit; otherwise the two
							// texts are the same.
							if (activity.isFanshou) {
								String mFanShouStr = activity.fanshou_edit.getText().toString();
								msg = "产品:" + prodName + "[" + prodCode
									+ "]" + "\n产品价格:" + price + "\n产品数量:" + counts
									+ "\n交收方式:" + bs + changeRate
									+ "\n反手摘牌数量:"+mFanShouStr+"\n\n价格等交易相关信息以最后实际成交为准\n确定下单吗？";
							}else{
								msg = "产品:" + prodName + "[" + prodCode
										+ "]" + "\n产品价格:" + price + "\n产品数量:" + counts
										+ "\n交收方式:" + bs + changeRate
											+ "\n\n价格等交易相关信息以最后实际成交为准\n确定下单吗？";
							}
							// The dialog is kept in activity.mDialog so the confirm and cancel
							// listeners, given this listener, can dismiss it later.
							activity.mDialog = DialogToastUtils.showTwoButtonDialog(
									activity,
									R.string.v3_reminder, msg, R.string.v3_confirm,
									new BuyBackConfirmClickListener(this),
									R.string.v3_cancel,
									new BuyBackCancelClickListener(this));
						} else {
							activity.mRescind();
						}
					}
				}else if (activity.index == 1) {// 指价摘牌
					if (activity.isCanERescind()) {

						// Same confirm-or-submit choice as the market path, but the order call is
						// eRescind and the holding must still be cached before the message is
						// built.
						if (activity.mTradeRemind) {
							String price = activity.price_second_text.getText().toString();
							String counts = activity.countEdit.getText().toString();
							String changeRate = "";
							QuoteSectionItem quoteSectionItem = AppCache.getInstance().getHoldModel()
									.getItem(activity.h_id);
							if (quoteSectionItem != null) {
								changeRate = TradeLabels.oppositeDirectionLabel(quoteSectionItem.getChangeRate());
							} else {
								DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！",
										activity);
								NBSEventTraceEngine.onClickEventExit();
								return;
							}
							// Stop-loss and stop-profit lines appear only when their toggles are
							// on; for example, isStop_loss true with "12.5" in stop_loss_edit adds
							// "止损价：12.5" and a newline, while false adds nothing.
							String lossPrice = activity.isStop_loss ? "止损价：" + activity.stop_loss_edit.getText().toString() + "\n" : "";
							String profitPrice = activity.isStop_profit ? "止盈价：" + activity.stop_profit_edit.getText().toString() + "\n" : "";
							String prodCode = quoteSectionItem.getPrice();
							String prodName = AppCache.getInstance().getProductModel().getProduct(prodCode).getName();
							String msg = "产品:" + prodName + "[" + prodCode
									+ "]" + "\n产品价格:" + price + "\n产品数量:" + counts
									+ "\n交收方式:" + changeRate + "\n" + lossPrice + profitPrice
									+ "\n价格等交易相关信息以最后实际成交为准\n确定下单吗？";
							activity.mDialog = DialogToastUtils.showTwoButtonDialog(activity, R.string.v3_reminder, msg,
									R.string.v3_confirm, new ERescindConfirmClickListener(this), R.string.v3_cancel,
									new ERescindCancelClickListener(this));
						} else {
							activity.eRescind();
						}
					}
				}
			}
		} else if (id == R.id.market_price_delist_text) { // 市价委托Button
			// index is switched first so the next footer click takes the market-price branch; the
			// tab backgrounds and text colours are then swapped to show the left tab as selected.
			activity.index = 0;
			activity.showReferView(false);
			activity.goods_text.setClickable(false);

			activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_left_press));
			activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_right));
			activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
			activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));

			
			activity.buybackButton.setText("市价回购");
			activity.price_second.setText("价格");
			// Market mode shows the reverse-quantity row, the max button and the range text and
			// hides relativeline, the opposite of the specified-price tab below.
			activity.fanshou_layout.setVisibility(View.VISIBLE);
			activity.relativeline.setVisibility(View.GONE);

			activity.whenChange();
			activity.maxButton.setVisibility(View.VISIBLE);
			activity.range_text.setVisibility(View.VISIBLE);
			activity.mvTips.setContentTextHtml(activity.getResources().getString(
					R.string.v3_buybackholdalert_alert));
		} else if (id == R.id.refer_price_delist_text) {// 指价委托Button
			// Mirror of the market tab: index 1 routes footer clicks to the specified-price
			// branch, and the rows shown there are hidden here and the other way round.
			activity.index = 1;
			activity.goods_text.setClickable(false);
			activity.showReferView(true);

			activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_left));
			activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_right_press));

			activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));
			activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
			activity.buybackButton.setText("指价回购");
			activity.price_second.setText("价格");

			activity.fanshou_layout.setVisibility(View.GONE);
			activity.relativeline.setVisibility(View.VISIBLE);
			activity.whenChange();
			activity.maxButton.setVisibility(View.GONE);
			activity.range_text.setVisibility(View.GONE);
			activity.mvTips.setContentTextHtml(activity.getResources().getString(R.string.v3_referpricebuybackalert_alert));
		}else if (id == R.id.stop_loss_text) {	//止损
			// The on/off state is read from the edit's visibility, not from isStop_loss, so the
			// flag must stay in step with showStopLoss.
			if (activity.stop_loss_edit.getVisibility() == View.GONE) {
				// Opening is refused while the price text still shows "--", as the toast asks the
				// user to pick a holding first; closing is always allowed.
				if ("--".equals(activity.price_second_text.getText().toString())) {
					DialogToastUtils.showCenterToast("请先选择持牌单！", activity);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// setCompoundDrawables draws a drawable with its own bounds, so they are set to
				// its minimum size first; drawable_2 is used for the opened state and drawable2
				// for the closed one.
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
				activity.stop_loss_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showStopLoss(View.VISIBLE);
				activity.isStop_loss = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
				activity.stop_loss_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showStopLoss(View.GONE);
				activity.isStop_loss = false;
			}

		}else if (id == R.id.stop_profit_text) {//止盈
			// Same toggle pattern as stop-loss, driving isStop_profit, which the specified-price
			// confirmation reads.
			if (activity.stop_profit_edit.getVisibility() == View.GONE) {
				if ("--".equals(activity.price_second_text.getText().toString())) {
					DialogToastUtils.showCenterToast("请先选择持牌单！", activity);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
				activity.stop_profit_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showStopProfit(View.VISIBLE);
				activity.isStop_profit = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
				activity.stop_profit_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showStopProfit(View.GONE);
				activity.isStop_profit = false;
			}

		}else if (id == R.id.diff_text) {
			// Unlike the stop toggles, this one opens without checking for a selected holding, and
			// isDiff is not read anywhere in this listener.
			if (activity.diffEdit.getVisibility() == View.GONE) {
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
				activity.diff_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showDiffEdit(View.VISIBLE);
				activity.isDiff = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
				activity.diff_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showDiffEdit(View.GONE);
				activity.isDiff = false;
			}

		}else if (id == R.id.fanshou_text) {
			// isFanshou set here decides whether the market-price confirmation includes the
			// reverse-quantity line.
			if (activity.fanshou_edit.getVisibility() == View.GONE) {
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
				activity.fanshou_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.fanshou_edit.setVisibility(View.VISIBLE);
				activity.isFanshou = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
				activity.fanshou_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.fanshou_edit.setVisibility(View.GONE);
				activity.isFanshou = false;
			}

		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
