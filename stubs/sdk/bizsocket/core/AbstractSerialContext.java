// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): follows one
// serial request (see SerialSignal) until its reply is whole.
package bizsocket.core;

import bizsocket.tcp.Packet;

public abstract class AbstractSerialContext {
    private final SerialSignal serialSignal;
    private final RequestContext requestContext;

    public AbstractSerialContext(SerialSignal serialSignal, RequestContext requestContext) {
        this.serialSignal = serialSignal;
        this.requestContext = requestContext;
    }

    public SerialSignal getSerialSignal() {
        return serialSignal;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    /**
     * Whether the packet belongs to this request's reply: here, whether its command is one of the
     * signal's strong references.
     */
    public boolean shouldProcess(RequestQueue queue, Packet packet) {
        for (int command : serialSignal.getStrongReferences()) {
            if (command == packet.getCommand()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a packet of the reply. Returns null to wait for more, or the packet to dispatch as the
     * request's reply, which ends this context.
     */
    public abstract Packet processPacket(RequestQueue queue, Packet packet);
}
