/*
 * Lets a socket client treat all its interceptors as one object; DefaultInterceptorChain is the
 * version that stops at the first true.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.Packet;

/**
 * The interceptors of a socket client, asked in the order they were added.
 */
public interface InterceptorChain {

    /**
     * Interceptors added later are asked after the earlier ones.
     */
    void addInterceptor(Interceptor interceptor);

    /**
     * True when one of the interceptors handled the request, so it must not be sent.
     */
    boolean postRequestHandle(RequestContext requestContext) throws Exception;

    /**
     * True when one of the interceptors handled the packet, so it must not be dispatched.
     */
    boolean postResponseHandle(Command command, Packet packet) throws Exception;
}
