/*
 * A RelativeLayout that only passes its context and XML attributes on to its superclass.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 侧滑面板
 */
public class SlideMenuView extends RelativeLayout{

    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
