/*
 * Opens SharedPreferences by name on the Application that android.app.ActivityThread reports
 * through reflection, so no Context is passed in. Values are plain strings, and "" stands for an
 * absent value.
 */
package com.dx168.framework.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in named SharedPreferences files of the running application, for callers that
 * hold no Context.
 */
public class SharedPreferenceUtil {

    /**
     * The value stored under the key in the named file, or "" if there is none.
     */
    public static String getStringValueFromSP(String spName, String key) {
        // A stored empty string and a missing key look the same to the caller.
        return getSP(spName).getString(key, "");
    }

    public static void setStringDataIntoSP(String spName, String key, String value) {
        // apply makes the value visible at once in this process and writes it to disk later.
        getSP(spName).edit().putString(key, value).apply();
    }

    private static SharedPreferences getSP(String spName) {
        return currentApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The Application of this process, as android.app.ActivityThread keeps it.
     */
    private static Application currentApplication() {
        try {
            // currentApplication is static, so invoke gets null as its target object.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflective failure, such as a missing class or method, becomes an unchecked
            // exception, so callers need no try block.
            throw new IllegalStateException("no running application", e);
        }
    }
}
