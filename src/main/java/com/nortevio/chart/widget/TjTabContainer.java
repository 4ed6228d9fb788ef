/*
 * Three-tab selector for the tj60m, tj180m and tj240m line types. The constructor inflates the
 * layout and routes each tab's clicks to onClick, which keeps the selected LineType. A click on a
 * different tab updates the selection, paints that tab red and the other two grey, then notifies
 * the optional listener with the new and previous types. Every click is bracketed by
 * NBSEventTraceEngine enter and exit calls.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.model.LineType;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TjTabContainer extends LinearLayout implements View.OnClickListener {
    private View tab60m;
    private View tab180m;
    private View tab240m;
    /**
     * Starts at tj60m without painting any tab, so the first colours come from the layout.
     */
    private LineType currentLineType = LineType.tj60m;
    private OnTjTabChangeListener onTjTabChangeListener;

    public TjTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the findViewById calls, which search the children this inflation adds.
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
        int viewId = v.getId();
        // Clicking the already selected tab returns early, so the listener only hears real
        // changes; the exit call still runs so each enter is matched.
        if (viewId == R.id.tab60m && currentLineType == LineType.tj60m
                || viewId == R.id.tab180m && currentLineType == LineType.tj180m
                || viewId == R.id.tab240m && currentLineType == LineType.tj240m) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Saved before the overwrite so the listener can receive the old type as its second
        // argument.
        LineType preLineType = currentLineType;
        if (viewId == R.id.tab60m) {
            currentLineType = LineType.tj60m;
            tab60m.setBackgroundColor(Color.parseColor("#ff0000"));
            tab180m.setBackgroundColor(Color.parseColor("#aaaaaa"));
            tab240m.setBackgroundColor(Color.parseColor("#aaaaaa"));
        } else if (viewId == R.id.tab180m) {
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
        // A listener is optional; with none set, only the selection and colours change.
        if (onTjTabChangeListener != null) {
            onTjTabChangeListener.onTjTabChanged(currentLineType, preLineType);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public OnTjTabChangeListener getOnTjTabChangeListener() {
        return onTjTabChangeListener;
    }

    public void setOnTjTabChangeListener(OnTjTabChangeListener onTjTabChangeListener) {
        this.onTjTabChangeListener = onTjTabChangeListener;
    }

    /**
     * Called after the colours change, new type first; clicking tab180m while on tj60m gives
     * (tj180m, tj60m).
     */
    public interface OnTjTabChangeListener {
        void onTjTabChanged(LineType currentLineType, LineType oldLineType);
    }
}
