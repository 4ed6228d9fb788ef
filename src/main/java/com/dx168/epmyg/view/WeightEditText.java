/*
 * An amount field that starts at "1", blocks copy and paste, and corrects input as it is typed.
 * Its TextWatcher replaces the whole text with the first character typed after the field gains
 * focus. It also strips a leading dot and a surplus leading zero, and limits the integer part to
 * six digits. The field installs its own focus and editor-action listeners on the superclass. The
 * overridden setters only store the caller's listeners, and the wrappers call them afterwards.
 * hasCleaned links the watcher and the focus listener: the first edit while focused sets it, and
 * losing focus clears it. getMoney and getMoneyValue read empty text as "1", and parseDouble
 * returns 0 for text it cannot parse.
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

public class WeightEditText extends NoMenuEditText {
    public final static String TAG = "WeightEditText";
    private final static String TEXT_END = "";
    private OnEditorActionListener mOnEditorActionListenerBase;
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * True once the first edit of the current focus session has been handled; it is cleared when
     * focus is lost.
     */
    private boolean hasCleaned;

    public WeightEditText(Context context, AttributeSet attrs) {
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
                    // second run then skips this block instead of replacing again.
                    hasCleaned = true;
                    // Example: the text is "1", the field gets focus and the user types "5" at the
                    // end, so s is "15" and count is 1; the text becomes "5" with the cursor after
                    // it. If the text would end with ".", as in "1.", it is left as is, and a
                    // multi-character insertion is also kept whole.
                    if (count == 1 && !s.toString().endsWith(".")) {
                        setText(s.subSequence(s.length() - 1, s.length()));

                        setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable edt) {
                if (edt.length() != 0) {
                    String temp = edt.toString().replaceAll(TEXT_END, "");//获取编辑框内所有内容
                    // Example: "007" is cut to "0", while "0.5" passes through. The delete runs
                    // this watcher again, and that run leaves "0" unchanged.
                    if ((temp.startsWith("0") && !temp.startsWith("0."))) {
                        edt.delete(1, temp.length());// 删除0之后的内容
                    } else if (temp.startsWith(".")) {
                        // 以.开头
                        edt.delete(0, 1);
                    } else if ((edt.length() >= 2 && temp.startsWith("0") && !temp.substring(1, 2).equals("."))) {
                        edt.delete(0, 1);
                    } else {//限制整数部分最多6位
                        // Example: "1234567" has no dot (index -1), so it is cut to "123456";
                        // "1234567.5" has its dot at index 7, so delete(6, 7) gives "123456.5".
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
                    // Clearing the flag makes the next focus session start again with the
                    // replace-on-first-edit step.
                    hasCleaned = false;
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        super.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME's Done action or an Enter key hides the keyboard and drops focus. The
                // wrapped listener is still called, and false is always returned.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Dropping focus runs the focus wrapper above, which clears hasCleaned.
                    clearFocus();
                }
                if (mOnEditorActionListenerBase != null) {
                    mOnEditorActionListenerBase.onEditorAction(v, actionId, event);
                }
                return false;
            }
        });
        // Set while the field has no focus, so the watcher does not apply the replace step to this
        // initial value.
        setText("1");
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    /**
     * Parses the text (empty counts as "1") and formats it with FormatUtil using pattern "0.0" and
     * FLOOR. A result of "0.0" becomes empty text, and a trailing ".0" is cut, so "5.0" is shown
     * as "5".
     */
    public void addZero() {
        String text = getText().toString();
        if (TextUtils.isEmpty(getText())) {
            text = "1";
        }
        double value = parseDouble(text);
        String newValue = FormatUtil.double2Str(value, "0.0", RoundingMode.FLOOR);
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
     * Empty text is reported as "1"; other text is returned as typed, even if it does not parse.
     */
    public String getMoney() {
        String result = getText().toString();
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result;
    }

    public double getMoneyValue() {
        return parseDouble(getMoney());
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener l) {
        this.mOnEditorActionListenerBase = l;
    }

    public double parseDouble(Editable text) {
        return parseDouble(text.toString());
    }

    /**
     * Text that is not a number, such as "" or ".", gives 0 instead of throwing.
     */
    public double parseDouble(String doubleString) {
        double result = 0;
        try {
            result = Double.parseDouble(doubleString);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public void setMoneyValue(double moneyValue) {
        // Java's double-to-string form is used without trimming, so 2 is shown as "2.0".
        String moneyValueStr = moneyValue + "";
        if (!hasFocus()) {
            moneyValueStr = moneyValueStr + TEXT_END;
        }
        try {
            // If the field has focus and no edit has been handled yet, this setText passes through
            // the watcher's replace step and sets hasCleaned. Any exception from setting the text
            // or the cursor is only printed.
            setText(moneyValueStr);
            setSelection(moneyValueStr.length());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the string as given; the watcher's corrections still apply to it.
     */
    public void setMoneyString(String moneyValue) {
        String moneyValueStr = moneyValue;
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
