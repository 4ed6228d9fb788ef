package com.dx168.epmyg.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class QuoteDetailActivity$1 implements View.OnClickListener {
    final QuoteDetailActivity this$0;

    QuoteDetailActivity$1(QuoteDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        // Enter and exit calls bracket the handler so the tracing engine times exactly the finish
        // call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
    this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
