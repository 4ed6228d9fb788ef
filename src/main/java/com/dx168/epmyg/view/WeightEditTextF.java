/*
 * A float-based amount field that starts at "1", blocks copy and paste, and corrects input as it
 * is typed. On focus loss it rounds the text down to one decimal through addZero. Its TextWatcher
 * replaces the text with the first single character typed while focused. It also strips a leading
 * dot and a surplus leading zero, and limits the integer part to six digits. hasCleaned is set by
 * that first replace and is not cleared anywhere in this class, so the replace happens only once
 * per instance. The caller's focus and editor-action listeners are stored by the overridden
 * setters and called by wrappers installed on the superclass. Empty text reads as "1", and text
 * that cannot be parsed reads as 0.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dx168.epmyg.utils.FormatUtil;

import java.math.RoundingMode;

public class WeightEditTextF extends NoMenuEditText {
    /**
     * Log tag shared with the double-based field, so logs from both appear under one tag.
     */
    public final static String TAG = "WeightEditText";
    private final static String TEXT_END = "";
    private OnEditorActionListener mOnEditorActionListenerBase;
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Set by the first focused single-character edit and never reset here, so only that one edit
     * in the view's life is replaced.
     */
    private boolean hasCleaned;

    public WeightEditTextF(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy or paste menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {//除去选择复制
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setTextIsSelectable(false);
        setLongClickable(false);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!hasCleaned && hasFocus()) {

                    // Set before calling setText, because setText runs this watcher again; the
                    // nested run then skips this block.
                    hasCleaned = true;
                    // Any single-character insertion replaces the whole text with the last
                    // character, with no exception for a dot.
                    if (count == 1) {
                        setText(s.subSequence(s.length() - 1, s.length()));

                        setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable edt) {
                if (edt.length() != 0) {
                    String temp = edt.toString().replaceAll(TEXT_END, "");//获取编辑框内所有内容
                    // Example: "007" is cut to "0", while "0.5" is kept.
                    if ((temp.startsWith("0") && !temp.startsWith("0."))) {
                        edt.delete(1, temp.length());// 删除0之后的内容
                        edt.append(TEXT_END);

                    } else if (temp.startsWith(".")) {
                        // 以.开头
                        edt.delete(0, 1);
                    } else if ((edt.length() >= 2 && temp.startsWith("0") && !temp.substring(1, 2).equals("."))) {
                        edt.delete(0, 1);
                    } else {//限制整数部分最多6位
                        // Example: "1234567" is cut to "123456", and "1234567.5" becomes
                        // "123456.5".
                        int a = temp.indexOf(".");
                        if (a <= 0) {
                            if (temp.length() > 6) {
                                edt.delete(6, edt.length());
                            }
                        } else if (a > 6)//有小数点且整数部分大于6
                        {
                            edt.delete(6, a);
                        }
                    }
                }
            }
        });
        // The super setter is used because this class's override only stores the caller's
        // listener.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "has focus: " + hasFocus + " text: " + getText());
                if (!hasFocus) {
                    // Leaving the field rewrites its text, so "2.37" becomes "2.3" once FormatUtil
                    // rounds it down. The caller's listener runs after that rewrite.
                    addZero();
                } else {
                    // The wrapped listener sees the actual focus state.
                    hasFocus = true;
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        super.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Dropping focus runs the focus wrapper, which applies addZero.
                    clearFocus();
                }
                if (mOnEditorActionListenerBase != null) {
                    mOnEditorActionListenerBase.onEditorAction(v, actionId, event);
                }
                return false;
            }
        });
        // Set while the field has no focus, so the watcher's replace step is skipped.
        setText("1");
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    /**
     * Empty text is treated as "1". A formatted result of "0.0" becomes empty text, and a trailing
     * ".0" is removed.
     */
    public void addZero() {
        String text = getText().toString();
        if (TextUtils.isEmpty(getText())) {
            text = "1";
        }
        // Float parsing carries float precision, so long decimals may not round-trip exactly.
        float value = parseFloat(text);
        String newValue = FormatUtil.float2Str(value, "0.0", RoundingMode.FLOOR);
        if ("0.0".equals(newValue)) {
            newValue = "";
        }
        if (newValue.endsWith(".0")) {
            newValue = newValue.substring(0, newValue.length() - 2);
        }
        setText(newValue);
        setSelection(getText().length());
    }

    /**
     * Empty text is reported as "1"; other text is returned as typed.
     */
    public String getMoney() {
        String result = getText().toString();
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result;
    }

    public float getMoneyValue() {
        return parseFloat(getMoney());
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener l) {
        this.mOnEditorActionListenerBase = l;
    }

    public float parseFloat(Editable text) {
        return parseFloat(text.toString());
    }

    /**
     * Unparseable text such as "" or "." gives 0 instead of throwing.
     */
    public float parseFloat(String floatString) {
        float result = 0;
        try {
            result = Float.parseFloat(floatString);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public void setMoneyValue(float moneyValue) {
        String moneyValueStr = moneyValue + "";
        // Example: 3.0f prints as "3.0" and is shown as "3", while 2.5f stays "2.5".
        if (moneyValueStr.endsWith(".0")) {
            moneyValueStr = moneyValueStr.substring(0, moneyValueStr.length() - 2);
        }
        if (!hasFocus()) {
            moneyValueStr = moneyValueStr + TEXT_END;
        }
        try {
            // Any exception from setting the text or the cursor is only printed.
            setText(moneyValueStr);
            setSelection(moneyValueStr.length());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setMoneyString(String moneyValue) {
        String moneyValueStr = moneyValue;
        // Only a single trailing ".0" is removed: "10.0" becomes "10", while "10.00" stays as
        // given.
        if (moneyValueStr.endsWith(".0")) {
            moneyValueStr = moneyValueStr.substring(0, moneyValueStr.length() - 2);
        }
        if (!hasFocus()) {
            moneyValueStr = moneyValueStr + TEXT_END;
        }
        try {
            setText(moneyValueStr);
            setSelection(moneyValueStr.length());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
