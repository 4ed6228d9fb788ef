/*
 * Forwards a tap on a bank list row to the bank balance query activity, passing the tapped row's
 * position to setButtion. The trace enter and exit calls wrap that single forward so the item
 * click is recorded.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankItemClickListener implements AdapterView.OnItemClickListener {
    final private V3BankMoneyQueryActivity activity;

    BankItemClickListener(V3BankMoneyQueryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        activity.setButtion(position);
        NBSEventTraceEngine.onItemClickExit();
    }

}
