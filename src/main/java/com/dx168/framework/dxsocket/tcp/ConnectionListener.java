/*
 * Callbacks from SocketConnection, which calls them outside its lock, on whichever thread
 * connected, disconnected or hit the error.
 */
package com.dx168.framework.dxsocket.tcp;

/**
 * Hears what happens to a socket connection.
 */
public interface ConnectionListener {

    void connected(SocketConnection connection);

    /**
     * A reconnection will be tried in this many seconds.
     */
    void reconnectingIn(int seconds);

    /**
     * The connection was closed on purpose.
     */
    void connectionClosed();

    /**
     * The connection failed to open, or broke on a read or write error.
     */
    void connectionClosedOnError(Exception e);
}
