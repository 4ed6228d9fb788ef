/*
 * Turns bytes into Base64 text; NO_WRAP leaves out line breaks, so the result fits one XML element
 * value, and an empty array gives an empty string.
 */
package com.midalin.core.utils.encryption;

import android.util.Base64;

/**
 * Encodes binary tokens as text for the XML requests: Base64 on one line.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
