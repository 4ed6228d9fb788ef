/*
 * Opens V3ReportQueryListDetailActivity for a tapped row of the hold detail list. It passes the
 * activity's index as "type" and an adjusted row position as "number".
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReportHoldDetailItemClickListener implements AdapterView.OnItemClickListener {
    final V3ReportHoldDetailQueryListActivity activity;

    ReportHoldDetailItemClickListener(V3ReportHoldDetailQueryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(activity, V3ReportQueryListDetailActivity.class);
        intent.putExtra("type", activity.index);
        // The position is shifted down by one: a tap at position 1 sends number 0, and a tap at
        // position 0 sends -1.
        intent.putExtra("number", position - 1);
        activity.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
