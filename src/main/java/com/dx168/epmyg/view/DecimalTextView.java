/*
 * Formats numeric text through a DecimalFormat, two decimals by default, before showing it.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DecimalTextView extends TextView {
    private DecimalFormat format = new DecimalFormat("0.00");

    public DecimalTextView(Context context) {
        super(context);
        String tagFormat = (String) getTag();
        if (tagFormat != null) {
            format = new DecimalFormat(tagFormat);
        }
    }

    public DecimalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormat(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String textStr = text == null ? "" : text.toString();
        try {
            // setText can run from the TextView constructor before format is initialised, so a
            // null format passes text through; non-numeric text such as "" fails parsing and is
            // shown as given, while "2.5" becomes "2.50".
            if (format != null) {
                textStr = format.format(Double.parseDouble(textStr));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.setText(textStr, type);
    }
}
