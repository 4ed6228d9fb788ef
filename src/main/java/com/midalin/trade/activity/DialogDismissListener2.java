/*
 * Closes the account menu dialog held in the activity's mDialog field, and does nothing if it is
 * already null or hidden. The field is then set to null, the same cleanup the delete listener does
 * after removing an account.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissListener2 implements View.OnClickListener {
    final private AccountMenuClickListener holder;

    DialogDismissListener2(AccountMenuClickListener holder){
        this.holder=holder;
    }


    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        if (holder.activity.mDialog != null && holder.activity.mDialog.isShowing()) {
            holder.activity.mDialog.dismiss();
            holder.activity.mDialog = null;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
