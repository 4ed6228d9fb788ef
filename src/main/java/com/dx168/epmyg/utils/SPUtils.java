/*
 * Writes and reads single keys in one private preferences file; put and get must agree on the
 * type, Long as a long and anything else as a string.
 */
package com.dx168.epmyg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences file "share_data": a Long value is stored as a long,
 * any other as its string.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Integers, booleans and other types are stored as text, so read them with a String
            // default and parse them; a null value is stored as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background and returns at once, while get already sees the
        // new value.
        editor.apply();
    }

    /**
     * The stored value of the default's type (Long or String), or the default when the key is
     * unset.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
