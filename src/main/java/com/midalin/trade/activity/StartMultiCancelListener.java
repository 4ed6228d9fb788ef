/*
 * Handles the "no" choice of the dialog for enabling several selected warnings. No data changes;
 * the dialog and the bottom selection popup close, and the list goes back to normal mode.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StartMultiCancelListener implements View.OnClickListener {
	final WarningClickListener holder;

	StartMultiCancelListener(WarningClickListener holder) {
		this.holder = holder;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// 隐藏对话框
		if (holder.activity.mDialog != null && holder.activity.mDialog.isShowing()) {
			holder.activity.mDialog.dismiss();
			// Nulling the field lets the warning screen's null-or-hidden check build a new dialog
			// on the next press.
			holder.activity.mDialog = null;
		}

		// 显示页面，隐藏页面底部的选择框
		holder.activity.popupWindow.dismiss();

		holder.activity.adapter.setCheckMode(0);

		holder.activity.adapter.notifyDataSetChanged();
		NBSEventTraceEngine.onClickEventExit();
	}
}
