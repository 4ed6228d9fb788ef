/*
 * Builds and caches the current user's profile: the username comes from the chat SDK, and the
 * nickname and avatar come from stored preferences. reset clears both the cached user and the
 * stored info. All public methods are synchronized on the instance, so cache reads and resets do
 * not interleave.
 */
package com.dx168.chat;

import android.content.Context;

import com.dx168.chat.applib.utils.HXPreferenceUtils;
import com.dx168.chat.domain.User;
import com.easemob.chat.EMChatManager;

public class UserProfileManager {

    private boolean sdkInited = false;
    private User currentUser;

	/**
	 * Sets the flag at most once and returns true on every call.
	 */
	public synchronized boolean onInit(Context context){
        if(!sdkInited){
            sdkInited = true;
        }

        return true;
	}
	
	public synchronized void reset(){
	    currentUser = null;
        HXPreferenceUtils.getInstance().removeCurrentUserInfo();
	}

    public synchronized User getCurrentUserInfo() {
        // Built lazily on the first call after construction or reset; later calls return the same
        // object without rereading preferences.
        if (currentUser == null) {
            String username = EMChatManager.getInstance().getCurrentUser();
            currentUser = new User(username);
            String nick = getCurrentUserNick();
            // When no nickname is stored, the username is used as the display nick.
            currentUser.setNick((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;
    }

	private String getCurrentUserNick() {
		return HXPreferenceUtils.getInstance().getCurrentUserNick();
	}

	private String getCurrentUserAvatar() {
		return HXPreferenceUtils.getInstance().getCurrentUserAvatar();
	}
}
