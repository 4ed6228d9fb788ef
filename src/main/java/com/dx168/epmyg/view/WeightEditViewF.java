/*
 * Combines an editable number field with add and reduce buttons into one weight input widget. A
 * text watcher passes each change of the field's text to a single OnWeightChangedListener, using
 * the value read back through getWeighValue. So typed input and changes made by the add button
 * reach the listener the same way. The max set by setMaxMin bounds the add button. setEnabled and
 * the colour helpers give the field and both buttons one shared enabled or greyed style.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class WeightEditViewF extends LinearLayout {

    private static final String TAG = WeightEditViewF.class.getSimpleName();
    private static final int STEP_YGY = 1;
    private static final int STEP_YGYD = 150;

    /**
     * Field that holds the value: every getter and setter here delegates to it, so the weight has
     * no second copy in this class.
     */
    private final WeightEditTextF et;
    private final TextView btn_reduce;
    private final TextView btn_add;

    /**
     * Upper bound read by the add button. It stays 0 until setMaxMin runs, so an add on a
     * non-negative value before that sets the field to 0.
     */
    private float max;
    private float min;

    private OnWeightChangedListener mOnWeightChangedListener;

    public WeightEditViewF(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_weight_edit, this);
        btn_reduce = (TextView) findViewById(R.id.btn_reduce);
        btn_add = (TextView) findViewById(R.id.btn_add);
        et = (WeightEditTextF) findViewById(R.id.etUpPrice);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit and passes getWeighValue() to the listener rather than the raw
                // CharSequence.
                Log.d(TAG, "哈哈: " + s.toString() + " money value: " + getWeighValue());
                if (mOnWeightChangedListener != null) {
                    mOnWeightChangedListener.onWeightChanged(getWeighValue());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Adds one step to the current value, capped at max.
        btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Example with max 10: a value of 9.5 becomes 10.5, which exceeds max, so the
                // field is set to 10; a value of 8 becomes 9.
                float value = getWeighValue() + STEP_YGY;
                if (value > max) {
                    et.setMoneyValue(max);
                } else {
                    et.setMoneyValue(value);
                }
                et.setSelected(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        Log.d(TAG, "default money value: " + getWeighValue());
    }

    public float getWeighValue() {
        return et.getMoneyValue();
    }
    public void textFocusAble(boolean able){
        et.setFocusable(able);
    }
    public void setWeighValue(float weight) {
        et.setMoneyValue(weight);
    }
    public void setWeighString(String weight) {
        et.setMoneyString(weight);
    }
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        et.setOnFocusChangeListener(l);
    }

    /**
     * The new listener is called once right away with the current value, so the caller starts in
     * sync without waiting for an edit. Passing null stops delivery.
     */
    public void setOnWeightChangedListener(OnWeightChangedListener listener) {
        mOnWeightChangedListener = listener;

        if (mOnWeightChangedListener != null) {
            mOnWeightChangedListener.onWeightChanged(getWeighValue());
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        et.setOnEditorActionListener(l);
    }

    /**
     * Call before the add button is used, since max starts at 0.
     */
    public void setMaxMin(final float max, final float min) {
        this.max = max;
        this.min = min;
    }

    public void setAddTextUsableColor(final int colorId) {
        btn_add.setTextColor(colorId);
    }

    public void setAddTextDisableColor(final int colorId) {
        btn_add.setTextColor(colorId);
    }

    public void setCutTextUsableColor(final int colorId) {
        btn_reduce.setTextColor(colorId);
    }

    public void setCutTextDisableColor(final int colorId) {
        btn_reduce.setTextColor(colorId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setTextColorUsable();
        } else {
            setTextColorDisable();
        }
        et.setClickable(enabled);
        et.setFocusable(enabled);
        et.setFocusableInTouchMode(enabled);
        et.setEnabled(enabled);
        btn_reduce.setEnabled(enabled);
        btn_add.setEnabled(enabled);
    }

    /**
     * Toggles only the two buttons; the field stays editable and the colours are unchanged.
     */
    public void setAddAndCutEnabled(boolean enabled) {
        btn_reduce.setEnabled(enabled);
        btn_add.setEnabled(enabled);
    }

    /**
     * Enabled styling: the field takes the weight colour resource and the buttons turn black.
     * setEnabled(true) calls this.
     */
    public void setTextColorUsable() {
        et.setTextColor(getResources().getColor(R.color.weight_color));
        btn_reduce.setTextColor(Color.BLACK);
        btn_add.setTextColor(Color.BLACK);
    }

    public void setTextColorDisable() {
        et.setTextColor(Color.GRAY);
        btn_reduce.setTextColor(Color.GRAY);
        btn_add.setTextColor(Color.GRAY);
    }

    public interface OnWeightChangedListener {
        void onWeightChanged(float weight);
    }

}
