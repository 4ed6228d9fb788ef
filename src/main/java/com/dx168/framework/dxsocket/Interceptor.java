/*
 * Both methods may throw, and DefaultInterceptorChain passes the exception on to its caller, so a
 * throwing interceptor also stops later ones from running.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.Packet;

/**
 * Sees every request before it is sent and every packet before it is dispatched. Returning true
 * means the interceptor handled it: the request is not sent, or the packet is not dispatched.
 */
public interface Interceptor {

    boolean postRequestHandle(RequestContext requestContext) throws Exception;

    boolean postResponseHandle(Command command, Packet packet) throws Exception;
}
