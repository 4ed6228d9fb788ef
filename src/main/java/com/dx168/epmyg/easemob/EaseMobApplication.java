/*
 * Application entry point that owns one process-wide EaseMob helper, initialises it at startup and
 * passes credential access and logout straight through to it.
 */
package com.dx168.epmyg.easemob;

import android.app.Application;
import android.content.Intent;

import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

public class EaseMobApplication extends Application {
    public static EaseMobApplication app;

    /**
     * Static, so it exists before onCreate; each new message first gets the base handling, then
     * NEW_EASEMOB_MSG is emitted to listeners and flag 8192 is added in the shared StateManager.
     */
    public static DXEasemobSDKHelper hxSDKHelper = new DXEasemobSDKHelper() {

        @Override
        public void onNewMsg(EMMessage message) {
            super.onNewMsg(message);

            Logger.d("收到新消息");
            EventEmitter.getDefault().emit(YGEvent.NEW_EASEMOB_MSG);

            StateManager.getInstance().addFlag(8192);
        }

    };

    /**
     * nick name of current user
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // app is assigned before the helper is initialised, and receiving events is enabled only
        // after onInit has been given this context.
        app = this;
        hxSDKHelper.onInit(EaseMobApplication.this);
        hxSDKHelper.notifyForRecevingEvents();
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(boolean isGCM, final EMCallBack emCallBack) {
        hxSDKHelper.logout(isGCM, emCallBack);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

}
