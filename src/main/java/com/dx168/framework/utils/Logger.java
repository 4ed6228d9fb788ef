/*
 * Writes to logcat at debug or error level; the one-argument forms use the fixed tag.
 */
package com.dx168.framework.utils;

import android.util.Log;

/**
 * Debug log of the app under one tag, or under the caller's own tag.
 */
public class Logger {

    private static final String TAG = "DX168";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
