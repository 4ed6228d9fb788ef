/*
 * Handles the back button of the funds flow list screen. A click from the back_btn view finishes
 * the activity; clicks from any other view it is attached to do nothing.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 资金流水返回键
 */
@NBSInstrumented
class ReportFundsFlowBackClickListener implements View.OnClickListener {
    final V3ReportFundsFlowQueryListActivity activity;

    ReportFundsFlowBackClickListener(V3ReportFundsFlowQueryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole handler, so exit runs whether or not the
        // id matched.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.back_btn) {
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
