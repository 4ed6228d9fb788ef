/*
 * Click handler that enables every selected warning. Each selected index is resolved through the
 * adapter, its valid flag is set to 1, and the record is written back with updateWarning. After
 * the loop, the list is reloaded from the database and the popup is closed.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Toast;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EnableSelectedOnClickListener implements View.OnClickListener {

    EnableSelectedOnClickListener(WarningManagePage ek) {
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
        // The progress dialog from showDialog stays up for the whole loop. The adapter is
        // refreshed only afterwards, so the indices from selectDatas keep pointing at the same
        // list entries.
        for (int i = 0; i < owner.activity.selectDatas().size(); i++) {
            WarningInfo item = owner.activity.adapter
                    .getWarning(owner.activity.selectDatas().get(i));
            item.setIsValid(1);
            owner.activity.dao.updateWarning(item);
        }
        owner.activity.dismissDialog();
        owner.activity.adapter.setWarnings(owner.activity.dao.queryWarnings());
        Toast.makeText(owner.activity, "已启用", 1000).show();
        owner.activity.popupWindow.dismiss();
        owner.activity.adapter.setCheckMode(0);
        owner.activity.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }

    final WarningManagePage owner;
}
