/*
 * Retrofit converter that reads the whole body as text and picks the result by target type. A
 * String target gets the text as is, and any parameterized Response type gets the text wrapped
 * unparsed in a Response. Every other type is parsed with Gson through the instrumentation
 * wrapper.
 */
package com.dx168.framework.dxrpc;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

@NBSInstrumented
public class DXGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    DXGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T convert(ResponseBody value) throws IOException {

        // string() reads the entire body into memory and consumes it, so the body cannot be read a
        // second time.
        String str = value.string();
        if (type instanceof Class) {
            if (type == String.class) {
                return (T) str;
            }
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType)type).getRawType();
            if (rawType == Response.class) {
                return (T) new Response(str);
            }
        }

        return (T) NBSGsonInstrumentation.fromJson(gson, str, type);
    }
}
