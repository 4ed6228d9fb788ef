/*
 * Stores and reads string sets in the preference file "v3_midalin", opened with mode 0
 * (MODE_PRIVATE). Writes use commit, which blocks until the data is saved.
 */
package com.midalin.trade.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceUtils {
    public static void putStringSet(Context context, String key, Set<String> set) {
        SharedPreferences.Editor editor = context.getSharedPreferences("v3_midalin", 0).edit();
        editor.putStringSet(key, set);
        editor.commit();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> d_Value) {
        return context.getSharedPreferences("v3_midalin", 0).getStringSet(key, d_Value);
    }
}
