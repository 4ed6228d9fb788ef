/*
 * Routes every tap on the delisting screen by view id, reading and writing fields of the
 * V3DelistingActivity it holds. The activity's index picks the order mode: 0 is market-price
 * delisting and 1 is specified-price delisting, and the two tab handlers set it along with the tab
 * styling. The footer button checks the input for the current mode. It then places the order
 * through mpick or epick, or, when trade reminders are on, shows a confirmation dialog whose
 * button listeners hold this object and reach the activity through it. Toggles for stop loss, stop
 * profit and diff flip visibility and set the boolean flags the order summary reads.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DelistingClickListener implements View.OnClickListener {
	
	/**
	 * The dialog listeners read this field to reach the activity's dialog and its order methods.
	 */
	final V3DelistingActivity activity;
	
	DelistingClickListener(V3DelistingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.back_btn:
				activity.finish();
				break;
			// Fills the quantity box with the largest allowed amount for the current mode and puts
			// the cursor after it.
			case R.id.max_btn:
				if (activity.index == 0) {
					// Market mode asks ProfitCalculator for the maximum buy quantity of the
					// current listing.
					String max_count = ProfitCalculator.getMaxBuyQty(activity.listing_id);
					activity.countEdit.setText(max_count);
					CommonUtils.moveCursorToEnd(activity.countEdit);
				} else {
					// Specified mode looks up the quote and its goods. A missing quote or goods
					// entry is replaced by an empty object, so getMaxCount still has an object to
					// call.
					StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(activity.listing_id);
					if (null == quote)
						quote = new StockQuote();
					GoodsItem commodityInfo = activity.commodityInfo.getGoods(quote.getSector());					
					if (null == commodityInfo) {
						commodityInfo = new GoodsItem();
					}
					String max_count = commodityInfo.getMaxCount();
					activity.countEdit.setText(max_count);
					CommonUtils.moveCursorToEnd(activity.countEdit);
				}					
				break;	
			case R.id.foot_button:
				long clickTime = System.currentTimeMillis();
				// ignore repeated taps within 300 ms
				if(clickTime - activity.clickTime < 300 ) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Only accepted taps update the stored time, so each tap is measured from the last
				// accepted one. For example, with taps at 0, 200 and 350 ms, the 200 ms tap is
				// dropped and the 350 ms tap passes because 350 - 0 >= 300.
				activity.clickTime = clickTime;
				if (activity.index == 0) {
					// A failed check breaks out of the switch, so the trace exit at the end still
					// runs.
					if (!activity.isCanMpick()) {
						break;
					}
					StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(activity.listing_id);
					GoodsItem commodityInfo = activity.commodityInfo.getGoods(quote.getSector());
					// With reminders on, the order is sent only after the user confirms a summary
					// dialog; otherwise it is sent at once.
					if (activity.mTradeRemind) {
						String goods_price = activity.goodsPriceText.getText().toString();
						String delisting_count = activity.countEdit.getText().toString();
						// The quote's change-rate string is parsed as an integer and mapped to the
						// direction label shown in the settlement line.
						String jiaoshou_operate = TradeLabels.directionLabel(Integer.valueOf(quote.getChangeRate()));
						String msg = "产品:" + commodityInfo.getName() + "[" + commodityInfo.getCode() + "]\n" + "产品价格:" + goods_price + "\n"
								+ "产品数量:" + delisting_count + "\n" + "交收方式:摘牌" + jiaoshou_operate + "\n\n"
								+ "价格等交易相关信息以最后实际成交为准\n" + "确定下单吗？";
						// The dialog is stored in mDialog so the confirm and cancel listeners can
						// dismiss it.
						activity.mDialog = DialogToastUtils.showTwoButtonDialog(activity, R.string.v3_reminder, msg, 
								R.string.v3_confirm,
								new DelistingMpickDialogListener(this), 
								R.string.v3_cancel, new DelistingDialogDismissListener(this));
					} else {
						activity.mpick();
					}
				} else if (activity.index == 1) {
					if (!activity.isCanEpick()) {
						break;
					}
					StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(activity.listing_id);
					GoodsItem commodityInfo = activity.commodityInfo.getGoods(quote.getSector());
					if (activity.mTradeRemind) {
						// Specified mode reads now_price_text, not goodsPriceText, for the price
						// line.
						String goods_price = activity.now_price_text.getText().toString();
						String delisting_count = activity.countEdit.getText().toString();
						// The stop-loss and stop-profit lines appear in the summary only when
						// their flags are true; each is an empty string otherwise.
						String stop_loss = activity.isStop_loss?("止损价：" + activity.stop_loss_edit.getText().toString() + "\n"):"";
						String stop_profit = activity.isStop_profit?("止盈价：" + activity.stop_profit_edit.getText().toString() + "\n"):"";
						String jiaoshou_operate = TradeLabels.directionLabel(Integer.valueOf(quote.getChangeRate()));
						String msg = "产品:" + commodityInfo.getName() + "[" + commodityInfo.getCode() + "]\n" + "产品价格:" + goods_price + "\n"
								+ "产品数量:" + delisting_count + "\n" + "交收方式:摘牌" + jiaoshou_operate + "\n" + stop_loss + stop_profit
								+ "\n\n" + "价格等交易相关信息以最后实际成交为准\n" + "确定下单吗？";
						// The specified-mode dialog uses its own pair of listeners, and confirming
						// it calls epick instead of mpick.
						activity.mDialog = DialogToastUtils.showTwoButtonDialog(activity, R.string.v3_reminder, msg, 
								R.string.v3_confirm,
								new DelistingEpickConfirmListener(this), 
								R.string.v3_cancel, new DelistingEpickDialogDismissListener(this));
					} else {
						activity.epick();
					}
				}
				break;
			case R.id.market_price_delist_text:
				// The index set here decides which branch the max and footer buttons take on later
				// taps.
				activity.index = 0;
				activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_left_press));
				activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_right));
				activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
				activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));
				activity.delistingButton.setText("市价摘牌");
				activity.price_second.setVisibility(View.VISIBLE);
				activity.price_second_text.setVisibility(View.VISIBLE);
				activity.showReferLayout(true);
				activity.remind_text.setText(activity.getRemind());
				activity.relativeline.setVisibility(View.GONE);
				break;
			case R.id.refer_price_delist_text:
				// Switching to specified mode hides the refer layout and shows relativeline, the
				// reverse of the market tab.
				activity.index = 1;
				activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_left));
				activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_right_press));
				activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));
				activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
				activity.delistingButton.setText("指价摘牌");
				activity.showReferLayout(false);
				activity.remind_text.setText(activity.getRemind());
				activity.relativeline.setVisibility(View.VISIBLE);
				break;
			case R.id.stop_loss_text:
				// The visibility of the edit box serves as the toggle state. Opening is refused
				// with a toast while the price field is empty, and that early return must close
				// the trace itself.
				if (activity.stop_loss_edit.getVisibility() == View.GONE) {
					if ("".equals(activity.now_price_text.getText().toString())) {
						DialogToastUtils.showCenterToast("价格不能为空", activity);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					// drawable_2 marks the open state and drawable2 the closed state. Bounds must
					// be set first, because setCompoundDrawables draws the icon at its bounds, and
					// without them it has no size.
					activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());// 设置边界  
					activity.stop_loss_text.setCompoundDrawables(activity.drawable_2, null, null, null);
					activity.showStopLoss(View.VISIBLE);
					activity.setLossAndProif();
					// The specified-mode summary reads this flag to add its stop-loss line.
					activity.isStop_loss = true;
				} else {
					activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());// 设置边界  
					activity.stop_loss_text.setCompoundDrawables(activity.drawable2, null, null, null);
					activity.showStopLoss(View.GONE);
					activity.isStop_loss = false;
				}
				break;
			case R.id.stop_profit_text:
				// Same toggle as stop loss, applied to the stop-profit box and the isStop_profit
				// flag, with the same empty-price check.
				if (activity.stop_profit_edit.getVisibility() == View.GONE) {
					if ("".equals(activity.now_price_text.getText().toString())) {
						DialogToastUtils.showCenterToast("价格不能为空", activity);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());// 设置边界  
					activity.stop_profit_text.setCompoundDrawables(activity.drawable_2, null, null, null);
					activity.showStopProfit(View.VISIBLE);
					activity.setLossAndProif();
					activity.isStop_profit = true;
				} else {
					activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());// 设置边界  
					activity.stop_profit_text.setCompoundDrawables(activity.drawable2, null, null, null);
					activity.showStopProfit(View.GONE);
					activity.isStop_profit = false;
				}
				break;
			case R.id.diff_layout:
				// Unlike the stop toggles, opening the diff box needs no price and does not call
				// setLossAndProif.
				if (activity.diffEdit.getVisibility() == View.GONE) {
					activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());// 设置边界  
					activity.diff_text.setCompoundDrawables(activity.drawable_2, null, null, null);
					activity.showDiffEdit(View.VISIBLE);
					activity.isDiff = true;
				} else {
					activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());// 设置边界  
					activity.diff_text.setCompoundDrawables(activity.drawable2, null, null, null);
					activity.showDiffEdit(View.GONE);
					activity.isDiff = false;
				}
				break;
		}		
		NBSEventTraceEngine.onClickEventExit();
	}

	
}
