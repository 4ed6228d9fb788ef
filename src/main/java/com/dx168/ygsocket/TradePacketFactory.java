/*
 * Adapts TradePacket to the socket framework's PacketFactory: it builds outgoing request packets
 * from a command and content, supplies the heartbeat packet (a HEARTBEAT command with null
 * content), and parses incoming packets from an okio stream.
 */
package com.dx168.ygsocket;

import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.PacketFactory;
import com.dx168.framework.dxsocket.tcp.Packet;

import java.io.EOFException;
import java.io.IOException;

import okio.BufferedSource;

public class TradePacketFactory implements PacketFactory {

    @Override
    public Packet buildRequestPacket(Command command, String content) {
        return new TradePacket.PacketBuilder()
                .withCommand(command, content)
                .build();
    }

    @Override
    public Packet getHeartBeat() {
        return buildRequestPacket(TradeCmd.HEARTBEAT, null);
    }

    @Override
    public Packet buildPacket(BufferedSource bufferedSource) throws IOException {
        try {
            return TradePacket.build(bufferedSource);
        } catch (Exception e) {
            throw new EOFException();
        }
    }
}
