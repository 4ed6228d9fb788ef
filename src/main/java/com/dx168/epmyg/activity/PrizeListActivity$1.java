package com.dx168.epmyg.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Retry click for the prize list. It hides the error view before reloading, so a failed reload can
 * show it again.
 */
@NBSInstrumented
class PrizeListActivity$1 implements View.OnClickListener {
  final PrizeListActivity activity;

    PrizeListActivity$1(PrizeListActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      // The enter and exit trace calls bracket the handler body; an exception in loadData would
      // skip the exit call.
      NBSEventTraceEngine.onClickEventEnter(view, this);
      activity.errorView.setVisibility(View.GONE);
      activity.loadData();
      NBSEventTraceEngine.onClickEventExit();
    }

}
