/*
 * Blocks text actions in two ways: no long click starts a selection, and returning true from
 * onTextContextMenuItem reports every cut, copy, paste or select-all request as handled without
 * running it.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field without the cut, copy and paste menu: long presses don't select, and no context
 * menu item acts.
 */
public class NoMenuEditText extends EditText {

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }
}
