/*
 * A base EMCallBack for chat login that only writes the outcome to the debug log under the class's
 * simple name, with the SDK's error code and text on failure; progress reports are dropped.
 */
package com.dx168.chat2.callback;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * The result of a chat login; it logs the result, and subclasses call super before their own
 * handling.
 */
public class EMLoginCallBack implements EMCallBack {
    private static final String TAG = EMLoginCallBack.class.getSimpleName();

    @Override
    public void onSuccess() {
        Log.d(TAG, "login success");
    }

    @Override
    public void onError(int code, String error) {
        Log.d(TAG, "login failed: code: " + code + " error: " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
