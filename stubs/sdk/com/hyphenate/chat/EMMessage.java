// Stand-in for the Hyphenate chat SDK (no registry serves it): a chat message with its body, its
// receiver and the extension attributes the app sets.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final EMMessageBody body;
    private final String to;
    private final Map<String, Object> attributes = new HashMap<>();
    private EMCallBack statusCallback;

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    /**
     * A text message to the given user, ready for EMChatManager.sendMessage.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public int getIntAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer)) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return (Integer) value;
    }

    public long getLongAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer || value instanceof Long)) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return ((Number) value).longValue();
    }

    /**
     * The default when the attribute is not set or not a boolean.
     */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        // This stub has no boolean setter, so this always gives the default; the SDK also stores
        // booleans set with setAttribute.
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    /**
     * Told the result of sending this message.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
