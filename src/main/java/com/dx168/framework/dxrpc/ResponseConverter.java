/*
 * Turns raw reply text into a requested Type, or fails with ConvertException.
 */
package com.dx168.framework.dxrpc;

import java.lang.reflect.Type;

public interface ResponseConverter {

    Object convert(Type type, String content) throws ConvertException;

}
