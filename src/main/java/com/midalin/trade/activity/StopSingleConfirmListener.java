/*
 * Confirms disabling one warning. The warning captured when the dialog opened is set invalid and
 * saved, and the list is reloaded from storage. A notice is then shown and the screen leaves
 * selection mode.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Toast;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopSingleConfirmListener implements View.OnClickListener {
	final WarningClickListener holder;
	final WarningInfo warning;

	StopSingleConfirmListener(WarningClickListener holder,
			WarningInfo warning) {
		this.holder = holder;
		this.warning = warning;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// 隐藏对话框
		if (holder.activity.mDialog != null && holder.activity.mDialog.isShowing()) {
			holder.activity.mDialog.dismiss();
			holder.activity.mDialog = null;
		}
		// 数据库修改
		warning.setIsValid(0);
		holder.activity.dao.updateWarning(warning);

		// The adapter takes a fresh query result so the row shows the stored state, and the
		// refresh call below redraws it.
		holder.activity.adapter.setWarnings(holder.activity.dao.queryWarnings());

		Toast.makeText(holder.activity, "已停用", 1000).show();
		// 显示页面，隐藏页面底部的选择框
		holder.activity.popupWindow.dismiss();

		holder.activity.adapter.setCheckMode(0);

		// 更新Adapter适配器
		holder.activity.adapter.notifyDataSetChanged();

		NBSEventTraceEngine.onClickEventExit();
	}
}
