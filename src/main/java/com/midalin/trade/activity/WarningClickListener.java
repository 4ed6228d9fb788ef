/*
 * Dispatches the buttons of the warning activity by view id. It is also the shared holder through
 * which the dialog listeners reach the activity's dialog, popup, adapter and dao. Each click first
 * counts the checked rows in V3WarningActivity.hashMap. Stop, delete and start then branch on that
 * count: none shows a toast, one opens a dialog for the warning picked by selectData(), and more
 * than one opens a dialog whose yes action covers all selected rows. The edit button toggles
 * selection mode by showing or hiding the bottom popup together with adapter check mode 1 or 0.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalin.trade.R;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WarningClickListener extends WarningManagePage implements View.OnClickListener {

	WarningClickListener(V3WarningActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int btnId = v.getId();
		// 统计选中的条数
		int un = 0;
		// The count reads keys 0 to size minus 1, so the keys must run with no gaps. Example:
		// entries {0:true, 1:false, 2:true} give un = 2, which takes the many-rows branch.
		if (V3WarningActivity.hashMap != null) {
			for (int index = 0; index < V3WarningActivity.hashMap.size(); index++) {

				if (V3WarningActivity.hashMap.get(index)) {

					un = un + 1;
				}

			}
		}

		if (btnId == R.id.back_btn) {
			// While selection mode is on, back only leaves it. The activity finishes only when the
			// popup is absent or hidden.
			if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
				activity.adapter.setCheckMode(0);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.finish();
			}
		} else if (btnId == R.id.txvwarningedit) {

			if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
				activity.adapter.setCheckMode(0);
				activity.adapter.notifyDataSetChanged();

			} else {
				activity.showPopupWindow();
				activity.adapter.setCheckMode(1);
				activity.adapter.notifyDataSetChanged();
			}

		} else if (btnId == R.id.linearwarningadd) {
			// 显示页面，隐藏页面底部的选择解雇
			activity.popupWindow.dismiss();
			activity.adapter.setCheckMode(0);
			activity.adapter.notifyDataSetChanged();

			// warnpageType 0 opens the add screen empty. The row click listener instead sends 1
			// along with the warning's fields.
			Intent intent = new Intent(activity, V3WarningAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("warnpageType", 0);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (btnId == R.id.linearwarningstop) {// 停用预警
			if (un == 0) // 表示没有一个选中的
			{
				DialogToastUtils.showToast(activity,
						activity.getResources().getString(R.string.v3_warning_nochoose_data_error));
			} else if (un > 1){
				// 停用多组预警
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					// The enclosing check skips a second press while a dialog is showing, so
					// dialogs do not stack on one another.
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_stop_warns),
							activity.getResources().getString(R.string.v3_yes), new StopAllConfirmListener(this),
							activity.getResources().getString(R.string.v3_no), new StopMultiCancelListener(this));
				}
			}else {
				// 停用一组预警
				WarningInfo warninginfo = activity.adapter.getWarning(activity.selectData());
				// The warning fetched just above is handed to the confirm listener, so yes acts on
				// that row even if the adapter changes before it is pressed.
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_stop_warn),
							activity.getResources().getString(R.string.v3_yes),
							new StopSingleConfirmListener(this, warninginfo),
							activity.getResources().getString(R.string.v3_no),
							new ClosePopupOnClickListener(this));
				}
			}

		} else if (btnId == R.id.linearwarningdelete) {// 删除条件
			// Delete uses the same none, one or many split as stop, with the delete listeners
			// passed as the yes and no actions.
			if (un == 0) {
				DialogToastUtils.showToast(activity,
						activity.getResources().getString(R.string.v3_warning_nochoose_data_error));
			} else if (un > 1) {
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_delete_warns),
							activity.getResources().getString(R.string.v3_yes),
							new DeleteSelectedOnClickListener(this),
							activity.getResources().getString(R.string.v3_no),
							new ResetPopupOnClickListener(this));
				}
			} else {
				WarningInfo warninginfo = activity.adapter.getWarning(activity.selectData());
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_delete_warn),
							activity.getResources().getString(R.string.v3_yes),
							new DeleteItemOnClickListener(this, warninginfo),
							activity.getResources().getString(R.string.v3_no),
							new HidePopupOnClickListener(this));
				}
			}
		} else if (btnId == R.id.linearwarningstart) {
			// Start mirrors stop: many selected rows pass EnableSelectedOnClickListener as the yes
			// action, and one passes StartSingleConfirmListener with the captured warning.
			if (un == 0) {
				DialogToastUtils.showToast(activity,
						activity.getResources().getString(R.string.v3_warning_nochoose_data_error));
			} else if (un > 1) {
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_start_warns),
							activity.getResources().getString(R.string.v3_yes),
							new EnableSelectedOnClickListener(this),
							activity.getResources().getString(R.string.v3_no),
							new StartMultiCancelListener(this));
				}
			} else {
				WarningInfo warninginfo = activity.adapter.getWarning(activity.selectData());
				if (activity.mDialog == null || !activity.mDialog.isShowing()) {
					activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(activity,
							activity.getResources().getString(R.string.v3_alert),
							activity.getResources().getString(R.string.v3_warning_start_warn),
							activity.getResources().getString(R.string.v3_yes),
							new StartSingleConfirmListener(this, warninginfo),
							activity.getResources().getString(R.string.v3_no),
							new StartSingleCancelListener(this));
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
