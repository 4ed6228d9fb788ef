/*
 * Passes the text and key to RC4.encryptWithKey, which returns a String, and turns that String
 * into Base64 text.
 */
package com.dx168.framework.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * RC4 encryption of short texts (account names, phone numbers) for request parameters.
 */
public class RC4Util {

    /**
     * Encrypts the data with the key through {@link RC4} and returns the cipher text as Base64
     * (no line breaks) of its UTF-8 bytes, so that it can travel in a URL once URL-encoded.
     */
    public static String EncodeByRC4(String data, String key) {
        String cipher = RC4.encryptWithKey(data, key);
        try {
            // Encodes the UTF-8 bytes of the cipher String rather than raw cipher bytes, so a
            // reader must decode Base64 and then UTF-8 before RC4.
            return Base64.encodeToString(cipher.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
