/*
 * Accepts a packet as valid exactly when YGProtocolUtil reports it as a successful response.
 */
package com.dx168.ygsocket;

import bizsocket.core.PacketValidator;
import bizsocket.tcp.Packet;

public class BizPacketValidator implements PacketValidator {

    @Override
    public boolean verify(Packet packet) {
        return YGProtocolUtil.isSuccessResponsePacket(packet);
    }
}
