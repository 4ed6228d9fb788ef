/*
 * Package-private and used by BaseAPI, with one Gson instance serving both directions. Because it
 * returns a converter for any type, Retrofit never asks a later converter factory.
 */
package com.dx168.framework.dxrpc;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters of BaseAPI: replies through DXGsonResponseBodyConverter, @Body arguments as
 * Gson JSON.
 */
class DXGsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    DXGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The full declared reply type, generics included, is passed on to the converter.
        return new DXGsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // Serialising with the declared parameter type keeps generic type arguments;
                // OkHttp encodes the text in the media type's UTF-8 charset.
                return RequestBody.create(JSON, gson.toJson(value, type));
            }
        };
    }
}
