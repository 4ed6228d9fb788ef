/*
 * Represents one labelled tab built in code, with an indicator view shown only while checked and a
 * text colour that switches between a checked and a default colour.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class Tab extends FrameLayout{
    private View mIndicator;
    private TextView mTextView;

    public Tab(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this);

        mTextView = (TextView) findViewById(R.id.tv);
        mIndicator = findViewById(R.id.indicator_view);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setChecked(boolean checked) {
        // GONE rather than INVISIBLE, so an unchecked tab's indicator takes no space in the
        // layout.
        mIndicator.setVisibility(checked ? View.VISIBLE : View.GONE);
        mTextView.setTextColor(checked ? getResources().getColor(R.color.tab_text_checked) : getResources().getColor(R.color.tab_text_default));
    }
}
