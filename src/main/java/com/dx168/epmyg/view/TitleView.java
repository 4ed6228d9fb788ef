/*
 * A title bar that inflates view_title into itself and holds its four parts; each setter changes
 * one part, and most return this so calls can be chained. The left image finishes the hosting
 * Activity, and the right text is shown only once setRightText gives it text. A bar without an id
 * of its own gets view_title.
 */
package com.dx168.epmyg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

/**
 * The title bar of a screen: a left button that closes the screen, the title, an optional text
 * button on the right and a line along the bottom. The setters return the view so calls chain.
 */
public class TitleView extends RelativeLayout {

    private final ImageView iv_title_left;
    private final TextView tv_title;
    private final TextView tv_title_right;
    private final View v_title_line;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        v_title_line = findViewById(R.id.v_title_line);

        iv_title_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; with any other context, such as a wrapper,
                // the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // A title bar without an id of its own takes view_title, the id the screens look it up by.
        if (getId() == NO_ID) {
            setId(R.id.view_title);
        }
    }

    public TitleView setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public String getTitleText() {
        // Reads back whatever the title shows, whether it was set here or in the layout.
        return tv_title.getText().toString();
    }

    public TitleView setTitleColor(int color) {
        tv_title.setTextColor(color);
        return this;
    }

    /**
     * Shows the right button with this text; it stays hidden until a screen gives it one.
     */
    public TitleView setRightText(String text) {
        tv_title_right.setText(text);
        // Visibility is set along with the text, so even an empty string shows the button.
        tv_title_right.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it ends a chain.
     */
    public void setRightClickListener(OnClickListener listener) {
        tv_title_right.setOnClickListener(listener);
    }

    public TitleView setLeftDrawable(int resId) {
        iv_title_left.setImageResource(resId);
        return this;
    }

    public TitleView hideBottomLine() {
        v_title_line.setVisibility(GONE);
        return this;
    }

    /**
     * No screen of this version gives its title a dropdown list, so none is ever open.
     */
    public boolean isTitleArrayViewShowing() {
        return false;
    }

    /**
     * Does nothing, in line with isTitleArrayViewShowing.
     */
    public void closeTitleArrayView() {
    }
}
