/*
 * Asks interceptors in the order they were added, for both directions; an empty chain handles
 * nothing and returns false.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the interceptors in turn and stops at the first one that handles the request or packet.
 */
public class DefaultInterceptorChain implements InterceptorChain {

    /**
     * Copy-on-write, so interceptors can be added from any thread while another thread iterates;
     * each loop sees the list as it was when the loop began.
     */
    private final List<Interceptor> mInterceptors = new CopyOnWriteArrayList<>();

    @Override
    public void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    @Override
    public boolean postRequestHandle(RequestContext requestContext) throws Exception {
        for (Interceptor interceptor : mInterceptors) {
            // An exception from an interceptor leaves the loop at once, skipping the later ones.
            if (interceptor.postRequestHandle(requestContext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean postResponseHandle(Command command, Packet packet) throws Exception {
        for (Interceptor interceptor : mInterceptors) {
            if (interceptor.postResponseHandle(command, packet)) {
                return true;
            }
        }
        return false;
    }
}
