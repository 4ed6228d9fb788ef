/*
 * A stateless singleton whose one query asks the chat SDK for the current username on every call,
 * so the answer follows login and logout without any caching here.
 */
package com.dx168.chat2.utils;

import com.hyphenate.chat.EMClient;

/**
 * The chat user's settings; the current user is the one the chat SDK has logged in.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null while nobody is logged in.
     */
    public String getCurrentUsername() {
        return EMClient.getInstance().getCurrentUser();
    }
}
