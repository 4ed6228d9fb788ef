// Stand-in for the Hyphenate chat SDK (no registry serves it): logs in the account it is given
// (there is no chat server to check it) and hands out the chat manager.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    /**
     * Kept only in memory, so a new run starts logged out, whereas the SDK remembers a login
     * between runs for isLoggedInBefore.
     */
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the user in and then tells the callback (later, on the main looper, as the SDK reports
     * from its own thread).
     */
    public void login(final String username, String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                currentUser = username;
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /**
     * True from a login until the next logout.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The user logged in, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
