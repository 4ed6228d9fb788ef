/*
 * Unchecked, so converters and subscribers can throw it without declaring it; it carries either
 * its own message or the underlying cause.
 */
package com.dx168.framework.dxrpc;

/**
 * Unchecked failure to turn response text into the requested type, or to read a protocol field
 * from it.
 */
public class ConvertException extends RuntimeException {

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(Throwable cause) {
        super(cause);
    }
}
