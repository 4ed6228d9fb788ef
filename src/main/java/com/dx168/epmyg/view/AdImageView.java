/*
 * An ImageView that stretches its picture to fill both dimensions, ignoring the picture's aspect
 * ratio.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One picture of the popup ad's pager, filling its page.
 */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }
}
