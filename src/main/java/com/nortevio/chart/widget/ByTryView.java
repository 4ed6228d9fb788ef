/*
 * Panel inflated from widget_by_try with two buttons whose clicks go to an OnClickBtnListener as
 * onClickBtn0 or onClickBtn1. Clicks are dropped while no listener is set.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.view.ButtonView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ByTryView extends RelativeLayout implements View.OnClickListener {

    private ButtonView btn0;
    private ButtonView btn1;
    private OnClickBtnListener onBtnClickListener;

    public ByTryView(Context context) {
        this(context, null);
    }

    public ByTryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_by_try, this);
        btn0 = (ButtonView) findViewById(R.id.btn0);
        btn1 = (ButtonView) findViewById(R.id.btn1);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        // Registering a listener makes the content area clickable, so it absorbs taps that would
        // otherwise reach views behind it. Its id matches neither branch in onClick, so those taps
        // fire no callback.
        findViewById(R.id.ll_content).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn0) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClickBtn0();
            }

        } else if (id == R.id.btn1) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClickBtn1();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnBtnClickListener(OnClickBtnListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setBtn0Text(String btn0Text) {
        btn0.setText(btn0Text);
    }

    public interface OnClickBtnListener {
        void onClickBtn0();

        void onClickBtn1();
    }
}
