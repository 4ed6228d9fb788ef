/*
 * Dispatches clicks on the buy-back order screen by view id: closing, filling the maximum
 * quantity, submitting the order, and toggling the price-difference and reverse-quantity inputs.
 * The activity's type field picks the source: 0 works from listing_id through ProfitCalculator and
 * listingInfo, and 1 works from the holding h_id. Submission is debounced through the activity's
 * clickTime and gated by isCanMRescind. It then either shows a reminder dialog whose confirm and
 * cancel listeners call back into the activity, or calls mRescind directly when mTradeRemind is
 * off.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyBackClickListener implements View.OnClickListener {
	final V3MarketPriceBuyBackActivity activity;

	BuyBackClickListener(V3MarketPriceBuyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every exit path, early returns included, calls onClickEventExit, so each enter is paired
		// with one exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			this.activity.finish();
		} else if (id == R.id.max_btn) {
			// An empty listing or holding id leaves the quantity field unchanged.
			if (this.activity.type == 0 && !"".equals(this.activity.listing_id)) {
				this.activity.countEdit.setText(new StringBuilder(String.valueOf(ProfitCalculator.getHoldingQty(this.activity.listing_id))).toString());
				CommonUtils.moveCursorToEnd(this.activity.countEdit);
			} else if (this.activity.type == 1 && !"".equals(this.activity.h_id)) {
				QuoteSectionItem quoteSectionItem = this.activity.holdingQuery.getHolding(this.activity.h_id);
				if (quoteSectionItem != null) {
					// For a holding, the value returned by getLow fills the quantity; a missing
					// holding writes 0.
					this.activity.countEdit.setText(quoteSectionItem.getLow());
					CommonUtils.moveCursorToEnd(this.activity.countEdit);
				} else {
					this.activity.countEdit.setText("0");
				}
			}
		} else if (id == R.id.foot_button) {
			// ignore repeated taps within 300 ms
			long now = System.currentTimeMillis();
			// Only accepted taps update clickTime: taps at 1000, 1200 and 1350 ms give 200
			// (ignored, clickTime stays 1000) and then 350 (accepted).
			if (now - this.activity.clickTime < 300) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else {
				this.activity.clickTime = now;
			}
			if (this.activity.isCanMRescind()) {
				if (this.activity.mTradeRemind) {
					String priceStr = this.activity.price_second_text.getText().toString();
					String num = this.activity.countEdit.getText().toString();
					String type = "";
					String entity_id = "";
					if (this.activity.type == 0) {
						entity_id = this.activity.listing_id;
						if (this.activity.listingInfo.getQuote(entity_id) != null) {
							// The label is the opposite direction of the quote's change rate,
							// parsed with Integer.valueOf, so the rate must be an integer string;
							// with no quote the label stays empty.
							type = TradeLabels.oppositeDirectionLabel(Integer.valueOf(this.activity.listingInfo.getQuote(entity_id).getChangeRate()));
						}
					} else if (this.activity.type == 1) {
						// Holding mode re-reads the holding from the session cache rather than
						// holdingQuery, so a holding gone since the screen opened aborts with a
						// toast.
						QuoteSectionItem quoteSectionItem = AppCache.getInstance().getSession().getHolding(this.activity.h_id);
						if (quoteSectionItem == null) {
							DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！", this.activity);
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						// The holding's sign becomes the entity id used for the quote lookup
						// below.
						entity_id = quoteSectionItem.getSign();
						type = TradeLabels.oppositeDirectionLabel(Integer.valueOf(quoteSectionItem.getChangeRate()));
					}

					StockQuote stockQuote = AppCache.getInstance().getClientInfo().getQuote(entity_id);
					if (stockQuote == null) {
						DialogToastUtils.showCenterToast("此牌信息不存在，无法交易！", this.activity);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					// The sector id both labels the product and keys the goods lookup that
					// supplies its name.
					String sector_id = stockQuote.getSector();
					String branch_name = AppCache.getInstance().getAccountCache().getGoods(sector_id).getName();
					// The two prompts differ only by the reverse-quantity line, added when that
					// input is switched on.
					if (this.activity.isFanshou) {
						this.activity.mDialog = DialogToastUtils.showTwoButtonDialog(this.activity, R.string.v3_reminder, "产品:" + branch_name + "[" + sector_id + "]\n产品价格:" + priceStr + "\n产品数量:" + num + "\n交收方式:回购" + type + "\n反手摘牌数量:" + this.activity.fanshou_edit.getText().toString() + "\n\n价格等交易相关信息以最后实际成交为准\n确定下单吗？", R.string.v3_confirm, new RescindConfirmListener(this), R.string.v3_cancel, new RescindCancelListener(this));
					} else {
						this.activity.mDialog = DialogToastUtils.showTwoButtonDialog(this.activity, R.string.v3_reminder, "产品:" + branch_name + "[" + sector_id + "]\n产品价格:" + priceStr + "\n产品数量:" + num + "\n交收方式:回购" + type + "\n\n价格等交易相关信息以最后实际成交为准\n确定下单吗？", R.string.v3_confirm, new RescindConfirmListener(this), R.string.v3_cancel, new RescindCancelListener(this));
					}
				} else {
					// With reminders off, the order goes out without a prompt.
					this.activity.mRescind();
				}
			}
		} else if (id == R.id.diff_text) {
			// Visibility 8 is View.GONE, and showDiffEdit takes the same constants, with 0 being
			// VISIBLE; the icon swap and the isDiff flag follow the field's state.
			if (this.activity.diffEdit.getVisibility() == 8) {
				this.activity.drawable_2.setBounds(0, 0, this.activity.drawable_2.getMinimumWidth(), this.activity.drawable_2.getMinimumHeight());
				this.activity.diff_text.setCompoundDrawables(this.activity.drawable_2, null, null, null);
				this.activity.showDiffEdit(0);
				this.activity.isDiff = true;
			} else {
				this.activity.drawable2.setBounds(0, 0, this.activity.drawable2.getMinimumWidth(), this.activity.drawable2.getMinimumHeight());
				this.activity.diff_text.setCompoundDrawables(this.activity.drawable2, null, null, null);
				this.activity.showDiffEdit(8);
				this.activity.isDiff = false;
			}
		} else if (id == R.id.fanshou_text) {
			// Same toggle for the reverse-quantity field; isFanshou decides whether the
			// confirmation prompt lists its value.
			if (this.activity.fanshou_edit.getVisibility() == 8) {
				this.activity.drawable_2.setBounds(0, 0, this.activity.drawable_2.getMinimumWidth(), this.activity.drawable_2.getMinimumHeight());
				this.activity.fanshou_text.setCompoundDrawables(this.activity.drawable_2, null, null, null);
				this.activity.fanshou_edit.setVisibility(View.VISIBLE);
				this.activity.isFanshou = true;
			} else {
				this.activity.drawable2.setBounds(0, 0, this.activity.drawable2.getMinimumWidth(), this.activity.drawable2.getMinimumHeight());
				this.activity.fanshou_text.setCompoundDrawables(this.activity.drawable2, null, null, null);
				this.activity.fanshou_edit.setVisibility(View.GONE);
				this.activity.isFanshou = false;
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
