/*
 * Gates debug and warning output on a static flag set through setDebugOn, while error lines always
 * go to Log.e.
 */
package com.dx168.quote.core;

import android.util.Log;

/**
 * The quote library's log: debug and warning lines only in debug mode (QuoteConfig.debug), errors
 * always.
 */
class Logger {

    /**
     * Starts false, so nothing below error level prints until setDebugOn(true) is called.
     */
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void d(String tag, String msg) {
        if (debugOn) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debugOn) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
