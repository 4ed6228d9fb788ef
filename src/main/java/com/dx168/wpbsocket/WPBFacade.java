/*
 * Wraps one WPBSocketClient behind a lazily created singleton and forwards every call to it
 * unchanged. init gives the client its Context and WPBConfig. connect, requests, notify
 * registration and the session-timeout listener all go straight through, so their threading and
 * ordering rules are the client's.
 */
package com.dx168.wpbsocket;

import android.content.Context;

import org.json.JSONObject;

/**
 * The app's entry to the WPB socket: one client shared by every caller. Replies and pushes reach
 * the handlers on the main thread.
 */
public class WPBFacade {

    /**
     * Created once with the facade, so every caller in the process shares this client and its
     * connection.
     */
    private final WPBSocketClient socketClient = new WPBSocketClient();

    /**
     * The JVM initializes this holder class, and so builds the facade, on the first getInstance
     * call and only once, with no locking needed here.
     */
    private static class WPBFacadeHolder {
        private static final WPBFacade instance = new WPBFacade();
    }

    public static WPBFacade getInstance() {
        return WPBFacadeHolder.instance;
    }

    public void init(Context context, WPBConfig config) {
        socketClient.init(context, config);
    }

    /**
     * Asks the config for the socket, opens it and shakes hands with the key string; an empty key
     * string connects as a visitor. The handler gets the handshake's reply.
     */
    public void connect(String keystring, WPBResponseHandler responseHandler) {
        socketClient.connect(keystring, responseHandler);
    }

    public void disconnect() {
        socketClient.disconnect();
    }

    /**
     * True once the handshake has succeeded.
     */
    public boolean isConnected() {
        return socketClient.isConnected();
    }

    /**
     * A request with no group, so unregisterNotify has no key that would drop it.
     */
    public void request(WPBCmd cmd, JSONObject params, WPBResponseHandler responseHandler) {
        socketClient.request(cmd, params, responseHandler);
    }

    /**
     * group is the key that unregisterNotify later uses to drop this pending request.
     */
    public void request(Object group, WPBCmd cmd, JSONObject params, WPBResponseHandler responseHandler) {
        socketClient.request(group, cmd, params, responseHandler);
    }

    /**
     * Registers a handler for pushes of cmd under group, so unregisterNotify(group) can remove it
     * together with the group's other registrations.
     */
    public void registerNotify(Object group, WPBCmd cmd, WPBResponseHandler responseHandler) {
        socketClient.registerNotify(group, cmd, responseHandler);
    }

    /**
     * Removes the group's notify registrations and its pending requests.
     */
    public void unregisterNotify(Object group) {
        socketClient.unregisterNotify(group);
    }

    /**
     * The listener hears when a reply says the login expired (code 1078).
     */
    public void setOnSessionTimeoutListener(WPBSocketClient.OnSessionTimeoutListener listener) {
        socketClient.setOnSessionTimeoutListener(listener);
    }
}
