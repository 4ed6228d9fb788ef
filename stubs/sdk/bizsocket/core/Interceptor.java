// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): a hook into the
// requests going out and the packets coming in.
package bizsocket.core;

import bizsocket.tcp.Packet;

public interface Interceptor {

    /**
     * Runs before a request is sent; true keeps it from being sent.
     */
    boolean postRequestHandle(RequestContext context) throws Exception;

    /**
     * Runs before a received packet is dispatched; true keeps it from being dispatched.
     */
    boolean postResponseHandle(int command, Packet responsePacket) throws Exception;
}
