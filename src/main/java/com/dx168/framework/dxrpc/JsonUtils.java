/*
 * Gson helpers for the converters, each call building a fresh Gson instance.
 */
package com.dx168.framework.dxrpc;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

@NBSInstrumented
class JsonUtils {

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        Gson gson = newGson();
        return NBSGsonInstrumentation.fromJson(gson, json, clazz);
    }

    public static Object jsonToObject(String json, Type type) {
        Gson gson = newGson();
        return NBSGsonInstrumentation.fromJson(gson, json, type);
    }

    public static String toJson(Object model) {
        // Uses a plain Gson, so on API 23 and above final fields are written here but skipped when
        // read through newGson.
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, model);
    }

    public static Gson newGson() {
        Gson gson;
        // From API 23 up, final fields are excluded as well as transient and static ones, which
        // Gson skips anyway; older versions still include final fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.TRANSIENT,
                    Modifier.STATIC
            ).create();
        } else {
            gson = new Gson();
        }
        return gson;
    }

}
