/*
 * A TextView that adds only the two-argument constructor, so it can be used from XML layouts and
 * behaves exactly like a plain TextView.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The live room name of the "me" tab (ProfileFragment), built from its layout.
 */
public class RichTextView extends TextView {

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
