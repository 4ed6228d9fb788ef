// Stand-in for the Hyphenate chat SDK (no registry serves it): keeps each message the app sends in
// the conversation with its receiver and reports it sent. There is no chat server, so nothing
// arrives: no message reaches a listener and no file can be downloaded.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** The SDK's error code for a failed file download. */
    private static final int FILE_DOWNLOAD_FAILED = 403;

    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager() {
    }

    /**
     * Appends the message to the conversation with its receiver, then tells its status callback
     * that it was sent (later, on the main looper, as the SDK reports from its own thread).
     */
    public void sendMessage(final EMMessage message) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(message.getTo(), conversation);
            }
            conversation.appendMessage(message);
        }
        final EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            EMClient.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * The conversation with the given user, or null while nothing was sent to them.
     */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            return conversations.get(username);
        }
    }

    /**
     * Nothing is ever delivered, so the listener is not kept.
     */
    public void addMessageListener(EMMessageListener listener) {
    }

    /**
     * There is no file server: the download fails (later, on the main looper).
     */
    public void downloadFile(final String remoteUrl, String localFilePath, Map<String, String> headers,
                             final EMCallBack callback) {
        EMClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(FILE_DOWNLOAD_FAILED, "no file server for " + remoteUrl);
            }
        });
    }
}
