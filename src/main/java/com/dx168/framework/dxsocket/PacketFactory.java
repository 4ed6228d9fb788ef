/*
 * All three methods work on Packet, so the client never handles the byte layout itself.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.Packet;

import java.io.IOException;

import okio.BufferedSource;

/**
 * The wire format of a socket client: builds the packets it sends and reads the ones it receives.
 */
public interface PacketFactory {

    /**
     * A request packet for the command, its content being the request's JSON text.
     */
    Packet buildRequestPacket(Command command, String content);

    /**
     * Takes no command or content, so the factory alone decides what the packet holds.
     */
    Packet getHeartBeat();

    /**
     * Blocks until one whole packet is read from the source.
     */
    Packet buildPacket(BufferedSource source) throws IOException;
}
