/*
 * An unchecked exception with just a message, so callers need not declare or catch it.
 */
package com.nortevio.chart.exception;

/**
 * Thrown where a base class leaves a call to the subclasses that implement it.
 */
public class NotImplementedException extends RuntimeException {

    public NotImplementedException(String message) {
        super(message);
    }
}
