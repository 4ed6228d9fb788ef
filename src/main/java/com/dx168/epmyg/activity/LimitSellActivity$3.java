package com.dx168.epmyg.activity;

import com.dx168.epmyg.view.LimitSellTextView;

class LimitSellActivity$3 implements LimitSellTextView.OnToggledListener {

	final LimitSellActivity activity;

	LimitSellActivity$3(LimitSellActivity activity) {
		this.activity = activity;
	}

	/**
	 * 止损模块点击回调
	 */
	@Override
	public void onToggled(LimitSellTextView view, String message) {
		// The switch keys on the label text; a new or renamed label matches no case and does
		// nothing.
		switch (message) {
			case "设置":
			case "修改":
				// Set and modify both reset the stop loss to SL_PRICE and lock it, then refresh
				// the percent for that price.
				activity.stopLossView.setMoneyDouble(activity.SL_PRICE); // 默认价格显示
				activity.stopLossView.setEnabled(false); // 不可编辑
				activity.stopLossView.setTextColorDisable(); // 字体颜色
				activity.strategy.updateStopLossPercent(); // 更新止损百分比
				break;
			case "关闭":
				activity.stopLossView.setTextColorUsable();
				activity.stopLossView.setEnabled(true); // 可编辑
				// Close unlocks the field and fills in the presenter's stop loss limit.
				activity.stopLossView.setMoneyDouble(activity.presenter.getStopLossMaxMin());
				break;
			// Restore unlocks the field but leaves its value as it is.
			case "还原":
				activity.stopLossView.setTextColorUsable();
				activity.stopLossView.setEnabled(true); // 可编辑
				break;
		}
	}

}
