/*
 * True selects the given context; the single method keeps each implementation to one test.
 */
package com.dx168.framework.dxsocket;

/**
 * Selects request contexts of a RequestQueue.
 */
public interface Filter {

    boolean filter(RequestContext requestContext);
}
