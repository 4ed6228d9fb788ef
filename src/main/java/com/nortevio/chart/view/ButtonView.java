/*
 * Compound view that inflates a layout holding a TextView and an ImageView. It fills them from the
 * bvText, bvTextColor, bvTextSize and bvSrc XML attributes. The constructor reads all attributes
 * before calling init, so the final fields are set by the time init applies them; afterwards, only
 * the text can be changed.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.chart.R;

public class ButtonView extends LinearLayout{
    private final float textSize;
    private final String textString;
    private final int textColor;
    private final Drawable drawable;
    private TextView textView;
    private Context mContext;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
        // The size defaults to 32 pixels; init applies it in px units, so it is not scaled again
        // as sp.
        textSize = typedArray.getDimensionPixelOffset(R.styleable.ButtonView_bvTextSize,32);
        textString = typedArray.getString(R.styleable.ButtonView_bvText);
        textColor = typedArray.getColor(R.styleable.ButtonView_bvTextColor, Color.RED);
        drawable = typedArray.getDrawable(R.styleable.ButtonView_bvSrc);
        // Recycled only after every value has been copied out, since the TypedArray must not be
        // read after recycling.
        typedArray.recycle();
        init(context);
    }

    void init(Context context) {
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.widget_button_view, this);
        textView = (TextView) findViewById(R.id.textView);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        textView.setText(textString);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        imageView.setImageDrawable(drawable);
    }

    public void setText(String s) {
        textView.setText(s);
    }
}
