/*
 * Adds nothing to the chart library's class; the private constructor keeps callers from creating
 * instances under this name.
 */
package com.dx168.framework.utils;

/**
 * The app's event bus: the chart library's EventEmitter (getDefault, register, emit, unregister,
 * OnEventListener, EventKey) under the name the app's code uses; both share one default instance.
 */
public class EventEmitter extends com.nortevio.chart.util.EventEmitter {

    private EventEmitter() {
    }
}
