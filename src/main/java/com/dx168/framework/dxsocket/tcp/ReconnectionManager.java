/*
 * Only connectionClosedOnError acts; the other callbacks are empty. On an error it first tells the
 * connection's listeners how long the delay is, then sleeps on its own daemon thread and runs the
 * PreReConnect callback at most once per timer. The flag done is shared by the client's setDone
 * calls, the thread that reports the error and the timer thread, which is why it is volatile.
 * setConnection must be called before an error for the reconnecting notice to be sent; the
 * SocketConnection constructor does that.
 */
package com.dx168.framework.dxsocket.tcp;

import com.dx168.framework.utils.Logger;

/**
 * Listens to one connection and, when it fails or breaks, asks for a new connection after a
 * delay, unless it is done by then. The client makes a new manager for each connection.
 */
public class ReconnectionManager implements ConnectionListener {

    /**
     * The same number feeds reconnectingIn as seconds and the sleep as 5 * 1000 = 5000 ms.
     */
    private static final int RECONNECT_DELAY_SECONDS = 5;

    /**
     * Written by setDone on the client's thread and by the timer thread, and read by both.
     */
    private volatile boolean done;
    private volatile PreReConnect preReConnect;
    private SocketConnection connection;

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setPreReConnect(PreReConnect preReConnect) {
        this.preReConnect = preReConnect;
    }

    /**
     * The connection whose listeners hear of the coming reconnection.
     */
    void setConnection(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void connected(SocketConnection connection) {
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Once done is set, by the client or by an earlier reconnect, later errors schedule
        // nothing.
        if (done) {
            return;
        }
        Logger.d("reconnecting in " + RECONNECT_DELAY_SECONDS + "s after: " + e);
        if (connection != null) {
            // Every listener of the connection hears this, including this manager, whose
            // reconnectingIn is empty.
            connection.notifyReconnectingIn(RECONNECT_DELAY_SECONDS);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RECONNECT_DELAY_SECONDS * 1000L);
                } catch (InterruptedException ignored) {
                    // An interrupted wait ends without asking for a reconnection.
                    return;
                }
                // Read once into a local variable, so the callback that is checked for null is the
                // same one that is called, even if setPreReConnect runs meanwhile.
                PreReConnect callback = preReConnect;
                if (!done && callback != null) {
                    // Set before the callback runs, so any later timer or error of this manager
                    // finds done and does nothing.
                    done = true;
                    callback.doPreReConnect();
                }
            }
        }, "dxsocket-reconnect");
        // A daemon thread, so a pending retry does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public interface PreReConnect {
        void doPreReConnect();
    }
}
