/*
 * Dispatches clicks on the delisting order screen by view id: closing, filling the maximum buyable
 * quantity, submitting, and toggling the price-difference input. Submission follows the buy-back
 * screen's pattern: a 300 ms debounce on clickTime and the isCanMpick gate. It then shows a
 * reminder dialog whose listeners call mpick, or calls mpick directly when mTradeRemind is off.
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
class DelistingClickListener2 implements View.OnClickListener {
	final V3MarketPriceDelistingActivity activity;

	DelistingClickListener2(V3MarketPriceDelistingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each early return calls onClickEventExit first, to keep trace enter and exit paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.back_btn) {
			this.activity.finish();
		} else if (id == R.id.max_btn) {
			// The maximum comes from ProfitCalculator for the current listing_id.
			this.activity.countEdit.setText(ProfitCalculator.getMaxBuyQty(this.activity.listing_id));
			CommonUtils.moveCursorToEnd(this.activity.countEdit);
		} else if (id == R.id.foot_button) {
			// ignore repeated taps within 300 ms
			long now = System.currentTimeMillis();
			if (now - this.activity.clickTime < 300) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else {
				this.activity.clickTime = now;
			}
			if (this.activity.isCanMpick()) {
				// The quote's sector keys the goods item whose name and code head the prompt.
				StockQuote quote = AppCache.getInstance().getClientInfo().getQuote(this.activity.listing_id);
				GoodsItem goodsItem = AppCache.getInstance().getAccountCache().getGoods(quote.getSector());
				if (this.activity.mTradeRemind) {
					String priceStr = this.activity.goodsPriceText.getText().toString();
					String num = this.activity.countEdit.getText().toString();
					// The direction label comes from the quote's change rate as given, parsed with
					// Integer.valueOf, whereas buy-back uses the opposite direction.
					this.activity.mDialog = DialogToastUtils.showTwoButtonDialog(this.activity, R.string.v3_reminder, "产品:" + goodsItem.getName() + "[" + goodsItem.getGoodsCode() + "]\n产品价格:" + priceStr + "\n产品数量:" + num + "\n交收方式:摘牌" + TradeLabels.directionLabel(Integer.valueOf(quote.getChangeRate())) + "\n\n价格等交易相关信息以最后实际成交为准\n确定下单吗？", R.string.v3_confirm, new MpickConfirmListener(this), R.string.v3_cancel, new MpickCancelListener(this));
				} else {
					this.activity.mpick();
				}
			}
		} else if (id == R.id.diff_layout) {
			// Visibility 8 is View.GONE: the first tap shows the difference field and sets isDiff,
			// and the next tap hides it and clears the flag.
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
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
