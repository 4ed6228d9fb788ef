/*
 * Reformats the numeric text in one EditText while it is typed, rewriting the field when the input
 * breaks a simple decimal pattern; only onTextChanged acts. Each setText call fires this watcher
 * again on the rewritten text.
 */
package com.midalin.trade.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class DecimalInputWatcher implements TextWatcher {
    final EditText editText;

    DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Keep at most two digits after the decimal point
        if (charSequence.toString().contains(".") && (((charSequence.length() - 1) - charSequence.toString().indexOf(".")) > 2)) {
            // Example: "12.345" has length 6 and the dot at index 2, so 6 - 1 - 2 = 3 > 2, and the
            // text is cut to indices 0..5, giving "12.34", with the cursor moved to the end.
            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
            this.editText.setText(charSequence);
            this.editText.setSelection(charSequence.length());
        }
        // A lone "." (ignoring surrounding spaces) becomes "0.", with the cursor at index 2, after
        // the dot.
        if (charSequence.toString().trim().substring(0).equals(".")) {
            charSequence = "0" + charSequence;
            this.editText.setText(charSequence);
            this.editText.setSelection(2);
        }
        // A leading zero followed by anything but a dot, such as "05", shrinks the field to just
        // "0". "0.5" is kept.
        if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1 && !charSequence.toString().substring(1, 2).equals(".")) {
            this.editText.setText(charSequence.subSequence(0, 1));
            this.editText.setSelection(1);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
