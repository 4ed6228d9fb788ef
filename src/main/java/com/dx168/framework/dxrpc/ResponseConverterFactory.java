/*
 * Holds the process-wide ResponseConverter that DXSubscriber and Func2AutoMerge use;
 * setDefaultResponseConverter swaps it for all later conversions. String from getDefaultType is
 * both the default converter's fallback and DXSubscriber's fallback type.
 */
package com.dx168.framework.dxrpc;

public class ResponseConverterFactory {

    private static ResponseConverter defaultResponseConverter = new DefaultResponseConverter(getDefaultType());

    public static Class<?> getDefaultType() {
        return String.class;
    }

    public static void setDefaultResponseConverter(ResponseConverter defaultResponseConverter) {
        ResponseConverterFactory.defaultResponseConverter = defaultResponseConverter;
    }

    public static ResponseConverter getDefaultConverter() {
        return defaultResponseConverter;
    }

}
