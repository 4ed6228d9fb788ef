/*
 * Inflates a fixed tab layout into itself and adds no behaviour of its own.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;

public class ByTabContainer extends LinearLayout {


    public ByTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_by_tab, this);
    }
}
