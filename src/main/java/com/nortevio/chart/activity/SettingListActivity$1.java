package com.nortevio.chart.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click handler that closes the owning activity; the trace engine calls bracket the finish so the
 * click event is recorded as entered and exited.
 */
@NBSInstrumented
class SettingListActivity$1 implements View.OnClickListener {
    final  SettingListActivity activity;

    SettingListActivity$1(SettingListActivity settingListActivity)
    {
        this.activity = settingListActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Finishing happens between the enter and exit trace calls, so the exit call still runs
        // after the activity starts closing.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
