/*
 * Sends a system chat message announcing the CRM user as online or offline. A static flag makes
 * each announcement happen once per state change. The flag is toggled only when the send succeeds,
 * so a failed send leaves the state unchanged and the next online or offline call tries again.
 * Nothing is sent unless DataManager reports a login and holds chat info.
 */
package com.dx168.epmyg.utils;

import com.dx168.chat2.chat.ChatLibService;
import com.dx168.chat2.utils.ChatUtil;
import com.dx168.epmyg.basic.DataManager;
import com.hyphenate.EMCallBack;

/**
 * 更新CRM用户上下线状态
 */
public class CRMStateManager {
    private static boolean isOnline = false;//CRM用户状态

    private CRMStateManager() {

    }

    public static CRMStateManager getInstance() {
        return CRMStateManager.Singleton.instance;
    }

    public void online() {
        if (!isOnline) {
            sendMsg("该用户已上线");
        }
    }

    public void offline() {
        if (isOnline) {
            sendMsg("该用户已下线");
        }
    }

    private void sendMsg(String content) {
        if (DataManager.getInstance().isLogin()) {
            String msg = ChatUtil.buildSystemMsg(3, content);
            if (DataManager.getInstance().getInfo() != null) {
                ChatLibService.getInstance().sendTextMessage(msg, DataManager.getInstance().getInfo(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Toggling is correct only because online sends only when the flag is
                        // false and offline only when it is true. So a success always moves the
                        // flag to the announced state.
                        isOnline = !isOnline;
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        }
    }

    private static class Singleton {
        private static final CRMStateManager instance = new CRMStateManager();
    }
}
