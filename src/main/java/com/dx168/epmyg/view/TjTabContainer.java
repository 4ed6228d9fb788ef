/*
 * Offers three tabs that pick one of the tj60m, tj180m and tj240m line types, starting at tj60m. A
 * click on the tab already selected does nothing. Any other click stores the new type, highlights
 * the clicked tab and resets the other two. It then reports the new and previous types to the
 * listener. Each click is wrapped in paired NBSEventTraceEngine enter and exit calls.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.model.LineType;
import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * tj 线型切换标签
 */
@NBSInstrumented
public class TjTabContainer extends LinearLayout implements View.OnClickListener {
    private final View tab60m;
    private final View tab180m;
    private final View tab240m;

    /**
     * Only the stored type is set here; the tab backgrounds are first changed by a click.
     */
    private LineType currentLineType = LineType.tj60m;
    private OnTjTabChangeListener onTjTabChangeListener;

    public TjTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_tj_tab, this);

        tab60m = findViewById(R.id.tab60m);
        tab180m = findViewById(R.id.tab180m);
        tab240m = findViewById(R.id.tab240m);

        tab60m.setOnClickListener(this);
        tab180m.setOnClickListener(this);
        tab240m.setOnClickListener(this);
    }

    public LineType getCurrentLineType() {
        return currentLineType;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Re-clicking the selected tab returns early, so the listener never sees a change to the
        // same type; the exit call runs first to keep the trace calls paired.
        if ((id == R.id.tab60m && currentLineType == LineType.tj60m)
                || (id == R.id.tab180m && currentLineType == LineType.tj180m)
                || (id == R.id.tab240m && currentLineType == LineType.tj240m)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Saved before the branch overwrites currentLineType, so the listener receives the
        // previous type.
        LineType preLineType = currentLineType;
        if (id == R.id.tab60m) {
            currentLineType = LineType.tj60m;
            tab60m.setBackgroundColor(Color.parseColor("#ff0000"));
            tab180m.setBackgroundColor(Color.parseColor("#aaaaaa"));
            tab240m.setBackgroundColor(Color.parseColor("#aaaaaa"));
        } else if (id == R.id.tab180m) {
            currentLineType = LineType.tj180m;
            tab60m.setBackgroundColor(Color.parseColor("#aaaaaa"));
            tab180m.setBackgroundColor(Color.parseColor("#ff0000"));
            tab240m.setBackgroundColor(Color.parseColor("#aaaaaa"));
        } else {
            currentLineType = LineType.tj240m;
            tab60m.setBackgroundColor(Color.parseColor("#aaaaaa"));
            tab180m.setBackgroundColor(Color.parseColor("#aaaaaa"));
            tab240m.setBackgroundColor(Color.parseColor("#ff0000"));
        }

        if (onTjTabChangeListener != null) {
            onTjTabChangeListener.onTjTabChanged(currentLineType, preLineType);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public OnTjTabChangeListener getOnTjTabChangeListener() {
        return onTjTabChangeListener;
    }

    /**
     * Holds a single listener; each call replaces the previous one, and null stops notifications.
     */
    public void setOnTjTabChangeListener(OnTjTabChangeListener onTjTabChangeListener) {
        this.onTjTabChangeListener = onTjTabChangeListener;
    }

    public interface OnTjTabChangeListener {
        void onTjTabChanged(LineType currentType, LineType previousType);

    }
}
