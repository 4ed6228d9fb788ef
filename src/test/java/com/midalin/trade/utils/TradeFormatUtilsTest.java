/*
 * Checks the decimal limit that TradeFormatUtils.addDecimalLimit puts on a price field. The test
 * types one character at a time at the cursor, so each keystroke passes through the limit as a
 * user's would. The field must keep at most two decimals, add a zero before a leading dot, and
 * refuse a digit after a lone leading zero.
 */
package com.midalin.trade.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeFormatUtilsTest {

    private static EditText priceField() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        TradeFormatUtils.addDecimalLimit(field);
        return field;
    }

    private static String type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            // Inserting at the selection end applies the limit to each character in turn, as a
            // keystroke would.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        return field.getText().toString();
    }

    @Test
    public void priceInputKeepsTwoDecimalsAndNoLeadingZeros() {
        EditText price = priceField();
        // The third decimal is dropped, and the cursor ends at 5, the length of "12.34".
        assertEquals("12.34", type(price, "12.345"));
        assertEquals(5, price.getSelectionEnd());

        // A leading dot gets a zero in front of it.
        assertEquals("0.5", type(priceField(), ".5"));
        // The 5 typed after a lone leading zero is refused, leaving "0".
        assertEquals("0", type(priceField(), "05"));
        // A zero followed by a dot is allowed, so "0.05" stays as typed.
        assertEquals("0.05", type(priceField(), "0.05"));
    }
}
