/*
 * Error placeholder that shows a message and a retry icon whose click handler callers supply; the
 * fields are protected for subclasses.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class ErrorView extends LinearLayout {

    protected final ImageView iv_retry;
    protected final TextView tv_content;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_error, this);
        iv_retry = (ImageView) findViewById(R.id.iv_retry);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Takes a default id only when none was set, because -1 is View.NO_ID.
        if(getId() == -1){
            setId(R.id.view_error);
        }
    }

    public void setText(String text){
        tv_content.setText(text);
    }

    public void setRetryClickListener(View.OnClickListener listener){
        iv_retry.setOnClickListener(listener);
    }
}
