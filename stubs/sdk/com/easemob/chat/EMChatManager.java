// Stand-in for the Easemob 2.x chat SDK, the app's older chat generation (no registry serves it).
// The app logs in through the Hyphenate SDK (com.hyphenate) only, so no user is ever logged in
// here.
package com.easemob.chat;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null: nobody logs in through this SDK.
     */
    public String getCurrentUser() {
        return null;
    }
}
