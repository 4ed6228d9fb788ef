/*
 * LinearLayout that inflates widget_by_tab into itself when constructed and adds no behaviour; its
 * only constructor is the one used for XML inflation.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nortevio.chart.R;

public class ByTabContainer extends LinearLayout {
    public ByTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_by_tab, this);
    }
}
