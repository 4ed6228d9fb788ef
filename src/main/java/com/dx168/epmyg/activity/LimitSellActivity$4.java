package com.dx168.epmyg.activity;

import com.dx168.epmyg.view.LimitSellTextView;

class LimitSellActivity$4 implements LimitSellTextView.OnToggledListener {

	final LimitSellActivity activity;

	LimitSellActivity$4(LimitSellActivity activity) {
		this.activity = activity;
	}

	/**
	 * 止盈模块点击回调
	 */
	@Override
	public void onToggled(LimitSellTextView view, String message) {
		// Labels not listed here fall through every case and change nothing.
		switch (message) {
			case "设置":
			case "修改":
				// Set and modify reset the take profit to TP_PRICE, lock it, then refresh the
				// percent.
				activity.takeProfitView.setMoneyDouble(activity.TP_PRICE);
				activity.takeProfitView.setEnabled(false); // 不可编辑
				activity.takeProfitView.setTextColorDisable(); // 字体颜色
				activity.strategy.updateTakeProfitPercent(); // 更新止盈百分比
				break;
			case "关闭":
				activity.takeProfitView.setTextColorUsable();
				activity.takeProfitView.setEnabled(true); // 可编辑
				// Close unlocks the field and fills in the presenter's take profit limit.
				activity.takeProfitView.setMoneyDouble(activity.presenter.getTakeProfitMaxMin());
				break;
			case "还原":
				activity.takeProfitView.setTextColorUsable();
				activity.takeProfitView.setEnabled(true); // 可编辑
				break;
		}
	}

}
