/*
 * Builds a horizontal row of Tab children from a comma-separated XML attribute and keeps one of
 * them checked. Each tab's view id is set to its position, so a click maps straight to an index.
 * setCheckedIndex uses that index to uncheck all tabs and check the chosen one. It notifies the
 * listener only when the index differs from the stored one.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TabGroup extends LinearLayout implements View.OnClickListener {
    private int mCurrentIndex;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        // Padding values are in pixels, not density-independent units.
        setPadding(28, 0, 28, 0);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabGroup);
        // The first attribute is required; a missing value makes getString return null and the
        // split throws.
        String[] tabNames = typedArray.getString(0).split(",");

        for (int i = 0; i < tabNames.length; i++) {//添加tab项
            Tab tab = new Tab(context);
            tab.setText(tabNames[i]);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            // Every tab gets the same weight with zero width, so the row's width is split equally
            // among them.
            layoutParams.weight = tabNames.length;

            tab.setId(i);
            addView(tab, layoutParams);

            tab.setOnClickListener(this);
        }

        // Assigning mCurrentIndex before setCheckedIndex makes the two indexes equal, so the
        // initial check never fires the listener.
        mCurrentIndex = typedArray.getInt(1, 0);
        setCheckedIndex(mCurrentIndex);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int index = v.getId();
        setCheckedIndex(index);
        NBSEventTraceEngine.onClickEventExit();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * index must be between 0 and the child count minus one; otherwise getChildAt returns null and
     * the call throws.
     */
    public void setCheckedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Tab) getChildAt(i)).setChecked(false);
        }

        ((Tab) getChildAt(index)).setChecked(true);

        if (index != mCurrentIndex) {
            mCurrentIndex = index;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(index);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener changeListener) {
        mOnCheckedChangeListener = changeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index);
    }

    public int getTabSize() {
        return 4;
    }

    public int getInitIndex() {
        return mCurrentIndex;
    }
}
