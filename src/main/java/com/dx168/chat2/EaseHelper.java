/*
 * Wraps the chat SDK's client singleton for one customer-service conversation. setEaseInfo must
 * come before login and sendTextMessage, because both read the account, password and service id
 * from it. Incoming messages reach the EaseChatListener set last through a single SDK listener,
 * which the first setEaseChatListener call registers.
 */
package com.dx168.chat2;

import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.utils.ChatUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The chat session with customer service through the chat SDK: the account and service set as
 * EaseInfo, login and logout, text messages to the service, and the listener told of what
 * arrives.
 */
public class EaseHelper {

    private static final EaseHelper INSTANCE = new EaseHelper();

    private EaseInfo easeInfo;
    private EaseChatListener easeChatListener;
    /**
     * Set once the SDK listener is registered. The setter is synchronized, so two first calls
     * cannot both register one.
     */
    private boolean listening;

    private EaseHelper() {
    }

    public static EaseHelper getInstance() {
        return INSTANCE;
    }

    public void setEaseInfo(EaseInfo easeInfo) {
        this.easeInfo = easeInfo;
    }

    public EaseInfo getEaseInfo() {
        return easeInfo;
    }

    /**
     * Delegates to the SDK's saved login state instead of keeping a flag here, so a login from an
     * earlier run also counts.
     */
    public boolean isLogined() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs in the chat account of the EaseInfo set last.
     */
    public void login(EMCallBack callBack) {
        EMClient.getInstance().login(easeInfo.getHxUsername(), easeInfo.getHxPassword(), callBack);
    }

    public void logout() {
        EMClient.getInstance().logout(true);
    }

    public void sendTextMessage(String content) {
        // Sends without a status callback, so the outcome is not reported to the caller.
        sendTextMessage(content, null);
    }

    /**
     * Sends the text to the service of the EaseInfo set last, with the attributes that name the
     * customer and the service; the callback, if any, is told the result.
     */
    public void sendTextMessage(String content, EMCallBack callBack) {
        EMMessage message = EMMessage.createTxtSendMessage(content, easeInfo.getHxServiceId());
        // The attributes go on before sendMessage, because the message leaves with whatever it
        // carries at that moment.
        ChatUtil.setMessageAttribute(message, easeInfo);
        if (callBack != null) {
            message.setMessageStatusCallback(callBack);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Replaces the listener; the SDK's message listener is added once and forwards each message to
     * the listener set last.
     */
    public synchronized void setEaseChatListener(EaseChatListener listener) {
        easeChatListener = listener;
        if (!listening) {
            listening = true;
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        // The field is read at delivery time, so a listener set later receives
                        // later messages without a second SDK registration.
                        easeChatListener.onMessageReceived(message);
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        easeChatListener.onCmdMessageReceived(message);
                    }
                }
            });
        }
    }

    public interface EaseChatListener {

        void onMessageReceived(EMMessage message);

        void onCmdMessageReceived(EMMessage message);
    }
}
