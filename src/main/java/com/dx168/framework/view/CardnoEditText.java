/*
 * Regroups the whole text after every edit. Spaces are stripped, a space is put before every
 * fourth character, and the cursor is moved so that it stays after the same number of digits.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Bank card number field: as the user types, the number is shown in groups of four digits
 * separated by spaces ("6222 0212 3456 7"), so getText() holds those spaces.
 */
public class CardnoEditText extends EditText {

    public CardnoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String grouped = group(text.replace(" ", ""));
                // The replace below fires this watcher again. The second pass finds the text
                // already grouped and returns here, which ends the recursion.
                if (grouped.equals(text)) {
                    return;
                }
                int cursor = getSelectionEnd();
                // Counts non-space characters before the cursor; for example, "1234 56" with the
                // cursor at 7 gives 6.
                int charsBeforeCursor = cursor < 0 ? 0 : text.substring(0, cursor).replace(" ", "").length();
                s.replace(0, s.length(), grouped);
                // Adds one space for each full group before the cursor. Six characters give 6 + 5
                // / 4 = 7. Four characters give 4, just before the space that follows the first
                // group. Zero gives 0.
                int position = charsBeforeCursor + Math.max(0, (charsBeforeCursor - 1) / 4);
                // Clamped so that the position never passes the end of the new text.
                setSelection(Math.min(position, s.length()));
            }
        });
    }

    private static String group(String number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // Inserts a space before index 4, 8, 12 and so on, so "12345" becomes "1234 5"; other
            // characters are kept as typed.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
