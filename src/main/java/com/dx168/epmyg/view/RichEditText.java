/*
 * A plain EditText with only the layout-inflation constructor; it adds no behaviour and can't be
 * created from a Context alone.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the phone binding screen, built from its layout.
 */
public class RichEditText extends EditText {

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
