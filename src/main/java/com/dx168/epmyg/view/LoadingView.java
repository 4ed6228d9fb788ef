/*
 * A linear layout that inflates a loading layout, exposes its text through setText, and gives
 * itself a default id when none was assigned.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class LoadingView extends LinearLayout {

    protected final TextView tv_content;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // -1 is View.NO_ID. A view given no id in XML receives R.id.view_loading, so it can be
        // found by that id, while an id set in XML is kept.
        if (getId() == -1) {
            setId(R.id.view_loading);
        }
    }

    public void setText(String content){
        tv_content.setText(content);
    }

}
