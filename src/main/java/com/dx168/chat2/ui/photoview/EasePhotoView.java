/*
 * A plain ImageView subclass that offers only the two-argument constructor the layout inflater
 * uses, so creating it in code needs an attribute set.
 */
package com.dx168.chat2.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the big-image dialog, declared in its layout. Its callers only set the image
 * and a click listener, so it adds no zooming of its own.
 */
public class EasePhotoView extends ImageView {

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
