/*
 * A section header that inflates view_sub_title into this layout and keeps references to its title
 * text and arrow, which the two setters change.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

/**
 * The heading of a section on the home screen, with a "more" arrow on the right; a click on the
 * heading goes to the listener set on the view.
 */
public class SubTitleView extends LinearLayout {

    private final TextView tv_sub_title;
    private final TextView sub_title_arrow;

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_sub_title, this);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        sub_title_arrow = (TextView) findViewById(R.id.sub_title_arrow);
    }

    public void setSubTitle(String subTitle) {
        tv_sub_title.setText(subTitle);
    }

    /**
     * For a section that has nothing more to open.
     */
    public void setArrowGone() {
        // GONE rather than INVISIBLE, so the arrow no longer takes up room in the row.
        sub_title_arrow.setVisibility(GONE);
    }
}
