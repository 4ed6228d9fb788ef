/*
 * A stepper control that places a WeightEditText between a minus and a plus button, inflated from
 * view_weight_edit. Each button reads the current value, moves it by CATEGORY_STEP, limits it to
 * min or max, and writes it back with setMoneyString, formatted to weightDecimalDigitCount
 * decimals. Every text change in the field, including changes made by the buttons, is passed to
 * the weight listener as a parsed number. max and min start at 0, so setMaxMin (and setStepAndType
 * for the step and decimals) must be called before the buttons give useful results. Focus and
 * editor-action listeners are handed through to the inner field.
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
import com.dx168.epmyg.utils.FormatUtil;

/**
 * 集成了一个可以进行设置的volume 的text
 */
public class WeightEditView extends LinearLayout{

    /**
     * Each instance keeps its own step, set through setStepAndType.
     */
    private double CATEGORY_STEP = 1;// 记录每个分类对应的步长(默认是1)

    /**
     * Decimal places used when the buttons write a value; 0 until setStepAndType is called.
     */
    private int weightDecimalDigitCount;
    private final TextView btn_reduce;//  - 操作的按钮
    private final TextView btn_add;     // + 操作的按钮
    private final WeightEditText et;   // 输入框
    private static final String TAG = WeightEditView.class.getSimpleName();
    /**
     * Both limits start at 0.0; with the defaults, plus gives Math.min(value + step, 0), which is
     * 0.
     */
    private double max;
    private double min;

    public WeightEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_weight_edit, this);

        btn_reduce = (TextView) findViewById(R.id.btn_reduce);
        btn_add = (TextView) findViewById(R.id.btn_add);

        et = (WeightEditText) findViewById(R.id.etUpPrice);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke with the value parsed so far; empty text reports 1, and
                // text that cannot be parsed reports 0.
                if (mOnWeightChangedListener != null) {
                    mOnWeightChangedListener.onWeightChanged(getWeighValue());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 按钮的点击事件
        btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double money = et.getMoneyValue();
                // Example: value 3, step 1, min 1 gives 2; value 1 gives 0, which is below min, so
                // 1 is written.
                double newmoney = money-CATEGORY_STEP;
                if(newmoney < min){
                    // Minus only checks the lower bound, so a value above max stays above it after
                    // one step down.
                    et.setMoneyString(FormatUtil.format(min,weightDecimalDigitCount));
                }else {
                    et.setMoneyString(FormatUtil.format(newmoney,weightDecimalDigitCount));
                }

                et.setSelected(true);

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double money = et.getMoneyValue();
                double newmoney = money + CATEGORY_STEP;
                // Example: value 9.5, step 1, max 10 gives min(10.5, 10) = 10. Plus has no
                // lower-bound check.
                newmoney = Math.min(newmoney,max);
                et.setMoneyString(FormatUtil.format(newmoney,weightDecimalDigitCount));

                et.setSelected(true);
            }
        });
        Log.d(TAG, "default money value: " + getWeighValue());
    }

    public double getWeighValue(){
        return et.getMoneyValue();
    }

    /**
     * 根据分类获取对应的步长，用于增加或减少时的改变数值
     * @param step
     * @param weightDecimalDigitCount
     */
    public void setStepAndType(double step, int weightDecimalDigitCount) {
        CATEGORY_STEP = step;
        this.weightDecimalDigitCount = weightDecimalDigitCount;
    }


    public void textFocusAble(boolean focus) {
        et.setFocusable(focus);
    }

    public void setWeighValue(double Value){

        // Goes through setMoneyValue, so a whole number such as 2 is shown as "2.0".
        et.setMoneyValue(Value);

    }

    public void setWeighString(String Value){

        et.setMoneyString(Value);
    }

    /**
     * Registers the listener on the inner field, so it sees that field's focus changes rather than
     * this layout's.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        et.setOnFocusChangeListener(l);
    }

    private OnWeightChangedListener mOnWeightChangedListener;

    public void setOnWeightChangedListener(OnWeightChangedListener listener) {
        this.mOnWeightChangedListener = listener;
        // The new listener is called at once with the current value, so it does not have to wait
        // for the first edit.
        if (mOnWeightChangedListener != null) {
            mOnWeightChangedListener.onWeightChanged(getWeighValue());
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l){
        et.setOnEditorActionListener(l);
    }

    public void setMaxMin(double max, double min) {
        this.max = max;
        this.min = min;
    }

    /**
     * Each of the four color setters only applies the color it is given; the caller supplies the
     * enabled or disabled color.
     */
    public void setAddTextUsableColor(int TextColor){
        btn_add.setTextColor(TextColor);
    }

    public void setAddTextDisableColor(int TextColor){
        btn_add.setTextColor(TextColor);
    }

    public void setCutTextUsableColor(int TextColor){
        btn_reduce.setTextColor(TextColor);
    }

    public void setCutTextDisableColor(int TextColor){
        btn_reduce.setTextColor(TextColor);
    }

    /**
     * Colors are updated first, then the field and both buttons are switched together.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setTextColorUsable();
        } else {
            setTextColorDisable();
        }
        // Clickable, focusable and focusable-in-touch-mode are all set, so a disabled field cannot
        // gain focus through touch or keys.
        et.setClickable(enabled);
        et.setFocusable(enabled);
        et.setFocusableInTouchMode(enabled);
        et.setEnabled(enabled);

        btn_reduce.setEnabled(enabled);
        btn_add.setEnabled(enabled);
    }

    /**
     * Switches only the two buttons; the text field stays editable.
     */
    public void setAddAndCutEnabled(boolean enabled){
        btn_reduce.setEnabled(enabled);
        btn_add.setEnabled(enabled);
    }

    public void setTextColorUsable(){
        et.setTextColor(getResources().getColor(R.color.weight_color));
        btn_reduce.setTextColor(Color.BLACK);
        btn_add.setTextColor(Color.BLACK);
    }


    public void setTextColorDisable(){
        et.setTextColor(Color.GRAY);
        btn_reduce.setTextColor(Color.GRAY);
        btn_add.setTextColor(Color.GRAY);
    }

    /**
     * Moves the cursor to the end of the current text.
     */
    public void setSelect() {
        et.setSelection(et.getText().toString().length());
    }

    public interface OnWeightChangedListener {
        void onWeightChanged(double weight);

    }

}
