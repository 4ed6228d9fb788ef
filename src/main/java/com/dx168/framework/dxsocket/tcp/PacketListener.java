/*
 * A packet reaches processPacket only if shouldProcess returns true for it.
 */
package com.dx168.framework.dxsocket.tcp;

/**
 * Gets the packets a connection reads, on the connection's reader thread.
 */
public interface PacketListener {

    boolean shouldProcess(Packet packet);

    void processPacket(Packet packet, SocketConnection socketConnection);
}
