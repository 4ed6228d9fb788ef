/*
 * Both public methods first normalise the input with toProtocolObject. They then read the key
 * either through JSONObject's opt methods or, for a bean, by reflection over its fields. A missing
 * key yields the caller's default, while unparsable text throws.
 */
package com.dx168.framework.dxrpc;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Reads a protocol field (such as code, msg or ret) from a reply: a Response or a String holding
 * JSON, a JSONObject, or a parsed bean that declares a field of that name.
 */
public class ProtocolUtil {

    /**
     * The field as an int, or defaultValue when the reply has no such field; throws when a text
     * reply is not a JSON object.
     */
    public static int getIntProtocolFieldValue(Object protocolObj, String key, int defaultValue) throws Exception {
        Object reply = toProtocolObject(protocolObj);
        if (reply instanceof JSONObject) {
            // optInt also converts numeric strings: {"code":"5"} gives 5, while a missing or
            // non-numeric code gives defaultValue.
            return ((JSONObject) reply).optInt(key, defaultValue);
        }
        Object value = getFieldValue(reply, key);
        // In a bean, a Long 7 or a Double 2.9 becomes 7 or 2, but a String field gives
        // defaultValue even when it holds digits.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /**
     * The field as a string, or defaultValue when the reply has no such field; throws when a text
     * reply is not a JSON object.
     */
    public static String getStringProtocolFieldValue(Object protocolObj, String key, String defaultValue) throws Exception {
        Object reply = toProtocolObject(protocolObj);
        if (reply instanceof JSONObject) {
            return ((JSONObject) reply).optString(key, defaultValue);
        }
        Object value = getFieldValue(reply, key);
        // Any non-null bean value is turned into text, so an int field holding 200 gives "200".
        return value != null ? String.valueOf(value) : defaultValue;
    }

    /**
     * Text (also a Response's raw text) is parsed as a JSON object; anything else is returned as
     * it is.
     */
    private static Object toProtocolObject(Object protocolObj) throws Exception {
        if (protocolObj instanceof Response) {
            protocolObj = ((Response) protocolObj).getResponseString();
        }
        if (protocolObj instanceof String) {
            // Throws JSONException for text that is not an object, such as an array or plain
            // words.
            return new JSONObject((String) protocolObj);
        }
        return protocolObj;
    }

    /**
     * The bean's own or inherited field of that name, or null when it declares none.
     */
    private static Object getFieldValue(Object bean, String key) throws IllegalAccessException {
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                // Lets private fields be read; primitives come back boxed, so an int field passes
                // the Number test.
                field.setAccessible(true);
                return field.get(bean);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
