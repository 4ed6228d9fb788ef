package com.dx168.ygsocket;

import bizsocket.core.AbstractSerialContext;
import bizsocket.core.RequestContext;
import bizsocket.core.RequestQueue;
import bizsocket.core.SerialSignal;
import bizsocket.tcp.Packet;

public class YGSerialContext extends AbstractSerialContext {

    private TradePacket firstReceiveRacket;

    public YGSerialContext(SerialSignal serialSignal, RequestContext requestContext) {
        super(serialSignal, requestContext);
    }

    @Override
    public boolean shouldProcess(RequestQueue queue, Packet packet) {
        // Only packets with the same packet ID as this request's packet are handled, so a parallel
        // request for the same command cannot take them.
        return super.shouldProcess(queue, packet) && getRequestContext().getRequestPacket().getPacketID().equals(packet.getPacketID());
    }

    @Override
    public Packet processPacket(RequestQueue queue, Packet packet) {
        if (packet.getCommand() == getSerialSignal().getEntranceCommand()) {
            // A successful entrance reply is held as the acknowledgement and nothing is
            // dispatched. A failed one is passed on at once.
            boolean isAck = YGProtocolUtil.isSuccessResponsePacket(packet);
            if (isAck) {
                firstReceiveRacket = (TradePacket) packet;
                return null;
            }
        } else {
            // The follow-up takes the entrance command and the request's packet ID (those of the
            // held acknowledgement) so it completes the original request, also when it comes first.
            packet.setCommand(getSerialSignal().getEntranceCommand());
            packet.setPacketID(getRequestContext().getRequestPacket().getPacketID());
        }
        return packet;
    }
}
