/*
 * Tracks one in-flight request whose reply may arrive as several packets, keyed by the request
 * sequence number and its SerialSignal. The constructor makes one response slot per command in the
 * signal's strong-reference array. addResponsePacket fills the slot whose command matches, and
 * isComplete reports when every slot is filled. isRelativePacket decides whether an incoming
 * packet belongs to this request at all.
 */
package com.dx168.ygsocket;

import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.tcp.Packet;

public class SerialContext {
    private int seq;
    private SerialSignal serialSignal;
    private RequestContext requestContext;
    private Packet[] responsePackets;

    public SerialContext(int seq, SerialSignal serialSignal, RequestContext requestContext) {
        this.seq = seq;
        this.serialSignal = serialSignal;
        this.requestContext = requestContext;
        // The slot array needs a non-null serialSignal; its length fixes how many distinct replies
        // must arrive before the context is complete.
        this.responsePackets = new Packet[serialSignal.getStrongReferences().length];
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public SerialSignal getSerialSignal() {
        return serialSignal;
    }

    public void setSerialSignal(SerialSignal serialSignal) {
        this.serialSignal = serialSignal;
    }

    /**
     * The packet must be a TradePacket. It matches when its header wSeq equals seq and its command
     * is in either the strong-reference set or the isWeekReference set of the signal.
     */
    public boolean isRelativePacket(Packet packet) {
        TradePacket responsePacket = (TradePacket) packet;
        int wSeq = responsePacket.header.wSeq;
        Command command = responsePacket.getCommand();
        return this.seq == wSeq && (serialSignal.isStrongReference(command) || serialSignal.isWeekReference(command));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SerialContext that = (SerialContext) o;

        if (seq != that.seq) return false;
        return serialSignal != null ? serialSignal.equals(that.serialSignal) : that.serialSignal == null;
    }

    @Override
    public int hashCode() {
        int result = seq;
        result = 31 * result + (serialSignal != null ? serialSignal.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SerialContext{" +
                "seq=" + seq +
                ", serialSignal=" + serialSignal +
                '}';
    }

    public void addResponsePacket(Command command, Packet responsePacket) {
        int index = -1;
        // Commands are compared by identity, and a command not in the array is ignored. Example:
        // with the array {A, B}, a reply for B fills slot 1 only, and a second reply for B
        // overwrites it.
        for (int i = 0; i < serialSignal.getStrongReferences().length; i++) {
            if (serialSignal.getStrongReferences()[i] == command) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            responsePackets[index] = responsePacket;
        }
    }

    /**
     * True only when every slot is non-null; with an empty array it is true at once.
     */
    public boolean isComplete() {
        boolean complete = true;
        for (int i = 0; i < responsePackets.length; i++) {
            if (responsePackets[i] == null) {
                complete = false;
                break;
            }
        }
        return complete;
    }
}
