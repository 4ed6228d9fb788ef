package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class DiscussView extends FrameLayout {

    private final TextView btn_discuss;

    public DiscussView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_discuss, this);
        btn_discuss = (TextView) findViewById(R.id.btn_discuss);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        btn_discuss.setOnClickListener(listener);
    }
}
