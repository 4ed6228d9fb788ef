/*
 * Inflates a layout holding a clickable view and forwards that view's clicks to an optional
 * listener, bracketing each click with NBSEventTraceEngine enter and exit calls.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TjTryView extends LinearLayout implements View.OnClickListener{
    private OnClickBtnListener onBtnClickListener;

    public TjTryView(Context context) {
        this(context, null);
    }

    public TjTryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_tj_try, this);
        // This view is registered as the click handler, so only R.id.button_view reaches onClick.
        findViewById(R.id.button_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the listener call, so a click is traced even when no
        // listener is set.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (onBtnClickListener != null) {
            onBtnClickListener.onClickBtn();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Passing null stops forwarding, but clicks are still traced.
     */
    public void setOnBtnClickListener(OnClickBtnListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnClickBtnListener {
        void onClickBtn();
    }
}
