/*
 * Handles the settings screen: back closes it, the four choice buttons open a popup tagged with a
 * type code that SettingItemListener switches on, and the complete button saves the choices.
 * Saving writes them to preferences, restarts the quotation service with the new refresh value and
 * copies them into AppConfig's static fields before finishing.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingClickListener implements View.OnClickListener {

	final V3SettingActivity activity;

	SettingClickListener(V3SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		if (id == R.id.back_btn)
			this.activity.finish();
		else if (id == R.id.complete_btn){
			// These are the values SettingItemListener set from popup rows; refresh_hq and
			// deal_remind are row positions, not times.
			this.activity.editor.putBoolean("v3_isTradeRemind", this.activity.trade_remind);
			this.activity.editor.putBoolean("v3_isFlashTradeRemind", this.activity.flash_trade_remind);
			this.activity.editor.putInt("v3_refreshHq", this.activity.refresh_hq);
			this.activity.editor.putInt("v3_dealRemind", this.activity.deal_remind);
			this.activity.editor.apply();
			this.activity.editor.commit();
			// The service is stopped before its static time field changes and started after, so
			// the value from TradeLabels.timeoutMillis is in place when it starts again.
			this.activity.stopService(new Intent(this.activity, V3TradeQuotationService.class));
			V3TradeQuotationService.time = TradeLabels.timeoutMillis(this.activity.refresh_hq);
			this.activity.startService(new Intent(this.activity, V3TradeQuotationService.class));
			AppConfig.networkAvailable = this.activity.trade_remind;
			AppConfig.autoRefresh = this.activity.flash_trade_remind;
			AppConfig.retryCount = this.activity.refresh_hq;
			AppConfig.errorCount = this.activity.deal_remind;
			DialogToastUtils.showToast(this.activity, "设置成功");
			this.activity.finish();
		} else if (id == R.id.remind_btn) {
			this.activity.showPopupWindow((Button) view,
					this.activity.deal_remind_strs, 1);
		} else if (id == R.id.refresh_hq_btn) {
			// Only this popup reloads the shared adapter's data before showing; the other three
			// pass their arrays to showPopupWindow alone.
			this.activity.adapter.setData(this.activity.refresh_hq_strs);
			this.activity.showPopupWindow((Button) view,
					this.activity.refresh_hq_strs, 0);
		} else if (id == R.id.trade_remind_btn){
			this.activity.showPopupWindow((Button) view,
					this.activity.yes_no_strs, 2);
		}else if (id == R.id.flash_trade_remind_btn){
			this.activity.showPopupWindow((Button) view,
					this.activity.yes_no_strs, 3);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
