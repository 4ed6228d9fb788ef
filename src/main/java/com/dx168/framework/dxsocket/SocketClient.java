/*
 * Generic over the command type, so each implementation fixes which commands can be sent. Requests
 * and notify registrations can be tied to a group object, so that one call drops them together.
 * connect and disconnect manage the connection, and isConnected reports on it.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.callback.ResponseHandler;

import org.json.JSONObject;

/**
 * A socket client that sends commands with JSON parameters and delivers their replies, and the
 * packets the server pushes, to response handlers.
 */
public interface SocketClient<CMD extends Command> {

    void connect();

    void disconnect();

    boolean isConnected();

    /**
     * Same as the grouped form but with no group, so unregisterNotify cannot remove this request.
     */
    void request(CMD cmd, JSONObject params, ResponseHandler responseHandler);

    /**
     * The group lets unregisterNotify(group) remove the request together with the group's notify
     * registrations.
     */
    void request(Object group, CMD cmd, JSONObject params, ResponseHandler responseHandler);

    /**
     * The handler gets every packet of these commands the server sends, pushes and replies alike,
     * until the group is unregistered.
     */
    void registerNotify(Object group, CMD[] notifyCMD, ResponseHandler notifyHandler);

    /**
     * Single-command form of the array registration.
     */
    void registerNotify(Object group, CMD notifyCMD, ResponseHandler notifyHandler);

    void unregisterNotify(Object group);
}
