/*
 * Holds one shared Gson instance that writes nulls, skips HTML escaping and writes whole-number
 * Doubles as integers. fromJson treats empty input or the literal "null" as no value and returns
 * null. The Class overload also returns null on malformed JSON, while the Type overload lets the
 * syntax exception propagate.
 */
package com.dx168.epmyg.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {
    // 整数值的Double序列化为整数
    private static final Gson G = new GsonBuilder()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // 3.0 rounds to 3, which equals the input, so it is written as 3. 3.5 rounds
                    // to 4, which differs, so 3.5 is kept. Values outside the int range become
                    // Integer.MAX_VALUE or MIN_VALUE after the cast, no longer match, and stay as
                    // doubles.
                    Integer value = (int) Math.round(src);
                    if (value == src.doubleValue()) {
                        return new JsonPrimitive(value);
                    }
                    return new JsonPrimitive(src);
                }
            })
            .disableHtmlEscaping()
            .serializeNulls()
            .create();

    private GsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        if (TextUtils.isEmpty(json) || TextUtils.equals("null", json)) {
            return null;
        }
        try {
            // A JsonSyntaxException is swallowed here, so callers get null for both missing and
            // malformed input.
            t = G.fromJson(json, classOfT);
        } catch (JsonSyntaxException ex) {
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type) {
        T t = null;
        if (TextUtils.isEmpty(json) || TextUtils.equals("null", json)) {
            return null;
        }
        // Unlike the Class overload, malformed JSON here throws to the caller.
        t = G.fromJson(json, type);
        return t;
    }

    public static <T> String toJson(T t) {
        return G.toJson(t);
    }
}
