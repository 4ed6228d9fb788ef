/*
 * Declares the store a socket client keeps for its requests and notify registrations, where
 * contexts are picked for lookup and removal by a Filter. Being both a ConnectionListener and a
 * PacketListener, one queue object can be added to a connection for both kinds of events.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.PacketListener;

import java.util.List;

/**
 * Holds the pending requests and the notify registrations of a socket client. It listens to the
 * connection, to send what waits when it opens, and to the packets, to answer the contexts.
 */
public interface RequestQueue extends ConnectionListener, PacketListener {

    void addRequestContext(RequestContext context);

    void removeRequestContext(RequestContext context);

    void removeRequestContexts(List<RequestContext> requestContexts);

    List<RequestContext> getRequestContext(Filter filter);

    /**
     * Destroys and removes the contexts the filter selects.
     */
    void clear(Filter filter);

    void clearAll();
}
