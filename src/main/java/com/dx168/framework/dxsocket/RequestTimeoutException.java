/*
 * A checked exception that carries only a message and no cause.
 */
package com.dx168.framework.dxsocket;

/**
 * A request that got no reply within the configured read timeout.
 */
public class RequestTimeoutException extends Exception {

    public RequestTimeoutException(String message) {
        super(message);
    }
}
