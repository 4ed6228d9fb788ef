/*
 * Click handler that deletes one warning through the activity's DAO and reports the outcome in a
 * toast. On success it also reloads the adapter from the database. In every case it closes the
 * popup and leaves check mode.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Toast;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteItemOnClickListener implements View.OnClickListener {

    DeleteItemOnClickListener(WarningManagePage ek, WarningInfo warningInfo) {
        owner = ek;
        item = warningInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
            owner.activity.mDialog.dismiss();
            owner.activity.mDialog = null;
        }
        // deleteWarning signals failure with -1. Any other result counts as success, and only then
        // is the selected entry removed from the shared static map and the list reloaded.
        long rlt = owner.activity.dao.deleteWarning(item.getId());
        if (rlt != -1) {
            Toast.makeText(owner.activity, "已删除", 1000).show();
            V3WarningActivity.hashMap.remove(owner.activity.selectData());
            owner.activity.adapter.setWarnings(owner.activity.dao.queryWarnings());
        } else {
            Toast.makeText(owner.activity, "删除失败", 1000).show();
        }
        owner.activity.popupWindow.dismiss();
        owner.activity.adapter.setCheckMode(0);
        owner.activity.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }

    final WarningManagePage owner;
    final WarningInfo item;
}
