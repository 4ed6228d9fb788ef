/*
 * Lets the user step through a fixed list of strings with left and right buttons, showing the
 * selected one in the middle. The constructor reads a colour scheme and an initial comma-separated
 * list from XML attributes, and setValues can replace the list later. Every selection change, from
 * a button or from code, goes through setSelect, which clamps the index, updates the text and
 * notifies the listener.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

/**
 * 通用选择器
 */
public class StringChooseView  extends LinearLayout {
    /**
     * Colour schemes chosen by the first styled attribute: 0 gives red and 1 gives green.
     */
    public  enum Style{
        red, green
    }
    public interface OnValueChangeListener{
        public void onValueChanged(StringChooseView stringChooseView, int newIndex, String newValue);
    }

    private String[] mValues;
    /**
     * Stays -1 until a non-empty list is set; getCurrentValue must not be called before then.
     */
    private int mCurrentIndex = -1;
    private TextView btn_left,btn_right;
    private final TextView tv_content;
    private OnValueChangeListener mOnValueChangeListener;

    public StringChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_string_choose, this);
        btn_left = (TextView) this.findViewById(R.id.btn_left);
        btn_right = (TextView) this.findViewById(R.id.btn_right);
        View rl_container = this.findViewById(R.id.rl_container);
        View view_split_left = this.findViewById(R.id.view_split_left);
        View view_split_right = this.findViewById(R.id.view_split_right);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        // The buttons step to the previous and next value; setSelect keeps the ends.
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(mCurrentIndex - 1);
            }
        });
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(mCurrentIndex + 1);
            }
        });

        // Attribute index 0 holds the style code and index 1 the value list; any style code other
        // than 1 falls back to red.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StringChooseView, 0, 0);
        int styleCode = array.getInt(0,0);
        Style style = Style.red;
        if (styleCode == 0){
            style = Style.red;
        } else if (styleCode == 1){
            style = Style.green;
        }
        if (style == Style.red){
            rl_container.setBackgroundResource(R.drawable.btn_red_boder_shape);
            btn_left.setTextColor(getResources().getColor(R.color.red));
            btn_right.setTextColor(getResources().getColor(R.color.red));
            view_split_left.setBackgroundColor(getResources().getColor(R.color.red));
            view_split_right.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (style == Style.green){
            rl_container.setBackgroundResource(R.drawable.btn_green_boder_shape);
            btn_left.setTextColor(getResources().getColor(R.color.green));
            btn_right.setTextColor(getResources().getColor(R.color.green));
            view_split_left.setBackgroundColor(getResources().getColor(R.color.green));
            view_split_right.setBackgroundColor(getResources().getColor(R.color.green));
        }

        String dataStr = array.getString(1);
        if (!TextUtils.isEmpty(dataStr)){
            // Splitting does not trim, so "a, b" yields "a" and " b"; String.split drops trailing
            // empty entries.
            String[] strArray = dataStr.split(",");
            // Runs before any listener can be attached, so the initial selection of index 0
            // notifies nobody.
            setValues(strArray);
        }
        array.recycle();
    }

    /**
     * Null or empty input is ignored and the previous list and selection stay; otherwise the
     * selection resets to the first value.
     */
    public void setValues(String[] values){
        if (values == null || values.length == 0)
            return;
        this.mValues = values;
        setSelect(0);
    }

    /**
     * Out-of-range indexes are clamped instead of rejected: with three values, -1 selects 0 and 5
     * selects 2. The listener fires on every call, even when the clamped index equals the current
     * one, as when left is pressed at the first value.
     */
    public void setSelect(int index){
        if (mValues == null)
            return;
        if (index < 0){
            index = 0;
        }
        if (index > mValues.length - 1){
            index = mValues.length - 1;
        }
        this.mCurrentIndex = index;
        tv_content.setText(mValues[index]);
        if (mOnValueChangeListener != null){
            mOnValueChangeListener.onValueChanged(this, mCurrentIndex, mValues[mCurrentIndex]);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * position is not checked; it must lie within the current list.
     */
    public String getValue(int position){
        return this.mValues[position];
    }

    public String getCurrentValue(){
        return this.mValues[getCurrentIndex()];
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.mOnValueChangeListener = onValueChangeListener;
    }
}
