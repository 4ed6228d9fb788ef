/*
 * Extends the default request queue so that every handshake reply, from either WEBSOCKET or
 * WEBSOCKET2, also flushes the requests waiting on the client.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.AbsSocketClient;
import com.dx168.framework.dxsocket.DefaultRequestQueue;
import com.dx168.framework.dxsocket.tcp.Packet;

/**
 * The WPB client's request queue. Requests wait until the handshake has succeeded (the client
 * counts as connected only then), so once the handshake's reply is dispatched the waiting
 * requests are sent.
 */
public class WPBRequestQuoue extends DefaultRequestQueue {

    public WPBRequestQuoue(AbsSocketClient socketClient) {
        super(socketClient);
    }

    @Override
    protected void dispatchPacket(Packet packet) {
        // The normal dispatch runs first, so the handshake reply reaches its handler before the
        // flush is posted.
        super.dispatchPacket(packet);
        // Only the two handshake commands trigger the flush; heartbeats, pushes and other replies
        // leave waiting requests untouched.
        if (packet.getCommand() == WPBCmd.WEBSOCKET || packet.getCommand() == WPBCmd.WEBSOCKET2) {
            // The handshake's handler marks the client connected on the UI thread; posting there
            // too sends the waiting requests after it.
            getSocketClient().getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    executeAllRequestContext();
                }
            });
        }
    }
}
