/*
 * Click handler that deletes every selected warning. Each selected index is resolved to a warning
 * through the adapter and deleted by id in the DAO. After the loop, the list is reloaded from the
 * database and the popup is closed.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Toast;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteSelectedOnClickListener implements View.OnClickListener {

    DeleteSelectedOnClickListener(WarningManagePage ek) {
        owner = ek;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (owner.activity.mDialog != null && owner.activity.mDialog.isShowing()) {
            owner.activity.mDialog.dismiss();
            owner.activity.mDialog = null;
        }
        owner.activity.showDialog();
        // Indices from selectDatas are resolved against the adapter's current list, which stays
        // unchanged until the reload after the loop. With an empty selection the loop does
        // nothing, and the toast is still shown.
        for (int i = 0; i < owner.activity.selectDatas().size(); i++) {
            WarningInfo item = owner.activity.adapter
                    .getWarning(owner.activity.selectDatas().get(i));
            owner.activity.dao.deleteWarning(item.getId());
        }
        owner.activity.dismissDialog();
        Toast.makeText(owner.activity, "已删除", 1000).show();
        owner.activity.adapter.setWarnings(owner.activity.dao.queryWarnings());
        owner.activity.popupWindow.dismiss();
        owner.activity.adapter.setCheckMode(0);
        owner.activity.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }

    final WarningManagePage owner;
}
