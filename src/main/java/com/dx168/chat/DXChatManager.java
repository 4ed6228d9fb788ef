/*
 * Eagerly created singleton that stores the Context handed to init; getContext returns null until
 * init has been called.
 */
package com.dx168.chat;

import android.content.Context;

public class DXChatManager {
    private Context mApplicationContext;

    private static final DXChatManager INSTANCE = new DXChatManager();

    public static DXChatManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mApplicationContext = context;
    }

    public Context getContext() {
        return mApplicationContext;
    }
}
