/*
 * Base for push handlers: each subclass reacts to a PushEvent in handle and may post a
 * notification through sendNotify, using the application context.
 */
package com.dx168.epmyg.apn;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.YGUtil;

public abstract class APNHandler {
    private final String TAG = getClass().getSimpleName();

    public abstract void handle(PushEvent pushEvent);

    public Context getContext() {
        return YGApp.getInstance();
    }

    /**
     * Posts only when the app is in the background, so a user in the foreground sees no
     * notification from here; the intent is not logged.
     */
    public void sendNotify(String title, String text, Intent intent) {
        Log.d(TAG, "send notify title: " + title + " text: " + text + " intent: ");
        Context context = getContext();
        if (AndroidUtil.isBackground(context)) {
            YGUtil.sendNotify(context, title, text, intent);
        }
    }
}
