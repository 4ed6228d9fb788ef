// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): one request on
// its way, with the packet sent for it and the handler waiting for its reply.
package bizsocket.core;

import bizsocket.tcp.Packet;
import bizsocket.tcp.Request;

import java.util.concurrent.ScheduledFuture;

public class RequestContext {
    private final Request request;
    private final Packet requestPacket;
    private final ResponseHandler responseHandler;

    /**
     * Fails the request when no reply came within the read timeout.
     */
    ScheduledFuture<?> timeout;

    public RequestContext(Request request, Packet requestPacket, ResponseHandler responseHandler) {
        this.request = request;
        this.requestPacket = requestPacket;
        this.responseHandler = responseHandler;
    }

    public Request getRequest() {
        return request;
    }

    public Packet getRequestPacket() {
        return requestPacket;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }
}
