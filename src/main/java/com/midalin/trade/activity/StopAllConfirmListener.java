/*
 * Confirms disabling every selected warning. For each selected position it marks that row's
 * warning invalid and saves it. It then reloads the list from storage, shows a notice, closes the
 * bottom popup and leaves selection mode.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Toast;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StopAllConfirmListener implements View.OnClickListener {
	final WarningClickListener holder;

	StopAllConfirmListener(WarningClickListener holder) {
		this.holder = holder;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// 隐藏对话框

		if (holder.activity.mDialog != null && holder.activity.mDialog.isShowing()) {
			holder.activity.mDialog.dismiss();
			holder.activity.mDialog = null;
		}

		holder.activity.showDialog();
		// Positions from selectDatas() index the adapter's current list, so every update must run
		// before setWarnings swaps in fresh data. An empty selection skips the loop but still
		// refreshes.
		for (int i = 0; i < holder.activity.selectDatas().size(); i++) {
			// 数据库修改

			WarningInfo warninginfo = holder.activity.adapter.getWarning(holder.activity.selectDatas().get(i));
			warninginfo.setIsValid(0);
			holder.activity.dao.updateWarning(warninginfo);

		}

		holder.activity.dismissDialog();

		// 修改数据显示

		holder.activity.adapter.setWarnings(holder.activity.dao.queryWarnings());

		Toast.makeText(holder.activity, "已停用", 1000).show();

		holder.activity.popupWindow.dismiss();

		holder.activity.adapter.setCheckMode(0);

		// 更新Adapter适配器
		holder.activity.adapter.notifyDataSetChanged();

		NBSEventTraceEngine.onClickEventExit();
	}
}
