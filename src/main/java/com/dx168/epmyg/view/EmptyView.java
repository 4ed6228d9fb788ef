/*
 * Placeholder layout for empty content, with a settable description and a contact-service click
 * target.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class EmptyView extends LinearLayout {
    private final TextView tv_empty_decrible;
    private final View contact_service;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.view_empty, this);
        tv_empty_decrible = (TextView) findViewById(R.id.tv_empty_decrible);

        contact_service = findViewById(R.id.contact_service);

        // -1 is View.NO_ID, so a default id is assigned only when the layout set none, letting
        // callers find the view by that id.
        if(getId() == -1){
            setId(R.id.view_empty);
        }
    }

    public void setDecribleText(String text){
        tv_empty_decrible.setText(text);
    }

    public void setOnClickContactServiceListener(View.OnClickListener onClickListener){
        contact_service.setOnClickListener(onClickListener);
    }
}
