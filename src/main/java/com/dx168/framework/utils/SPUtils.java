/*
 * Reads and writes one private preferences file, choosing the typed accessor from the runtime
 * class of a value. put uses the value being stored, and get uses the default. A key must be read
 * back with a default of the same kind it was stored as, because Long and Boolean go to typed
 * slots and everything else to strings.
 */
package com.dx168.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app's own SharedPreferences file, typed by the value given.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Stores a String, Long or Boolean; any other value is stored as its toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        // Integer, Float and other types fall through to the string branch, so put(context, k, 5)
        // stores "5", which must be read back with a String default such as "0".
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored as the text "null" and is not removed.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a following get in
        // this process already sees the value.
        editor.apply();
    }

    /**
     * The stored value of the default value's type, or the default value if there is none.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSP(context);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A null default stays null. Any other default that is not Long or Boolean, such as
        // Integer 3, is used as the string "3".
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
