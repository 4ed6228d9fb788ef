/*
 * Reads and clears the current chat user's nick and avatar in a private preferences file named by
 * PREFS. Each call fetches the preferences again through DXChatManager's context, so DXChatManager
 * must already hold a context before any method here runs.
 */
package com.dx168.chat.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dx168.chat.DXChatManager;

/**
 * The current chat user's nick and avatar, kept in SharedPreferences of the context that
 * DXChatManager was started with; null while none is stored.
 */
public class HXPreferenceUtils {

    private static final String PREFS = "hx_preferences";
    private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
    private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";

    private static final HXPreferenceUtils INSTANCE = new HXPreferenceUtils();

    private HXPreferenceUtils() {
    }

    public static HXPreferenceUtils getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserNick() {
        return preferences().getString(KEY_CURRENT_USER_NICK, null);
    }

    public String getCurrentUserAvatar() {
        return preferences().getString(KEY_CURRENT_USER_AVATAR, null);
    }

    public void removeCurrentUserInfo() {
        // Both keys are removed in one editor with one apply, so nick and avatar are cleared
        // together; apply writes to disk in the background.
        preferences().edit().remove(KEY_CURRENT_USER_NICK).remove(KEY_CURRENT_USER_AVATAR).apply();
    }

    private SharedPreferences preferences() {
        return DXChatManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
