/*
 * Turns a Retrofit response body into T after checking the server's code field: code 1 yields the
 * parsed JSONObject, a DX168Response wrapping the data field, or a Gson object of the target type,
 * while any other code, or a body that is not JSON, becomes a DX168Exception.
 */
package com.dx168.epmyg.retrofit;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Dx168的Json转换器
 */
public class DX168GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    DX168GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read once into a string, which is reused for the Gson parse and for the
        // exception payload.
        String response = value.string();
        JSONObject respObj = null;
        try {
            respObj = NBSJSONObjectInstrumentation.init(response);
            // optInt gives 0 when code is absent, so such bodies take the error branch.
            int code = respObj.optInt("code");
            String message = respObj.optString("msg");
            DX168Response dx168Response = null;
            if (code == 1) {
                if (type.toString().equals(JSONObject.class.toString())) {
                    return (T) respObj;
                }
                if (type.toString().equals(DX168Response.class.toString())) {
                    Object obj = respObj.opt("data");
                    dx168Response = new DX168Response(code, message, obj);
                    return (T) dx168Response;
                }
                // Gson parses the whole response, not only the data field; for any non-null gson
                // the instanceof test holds and the instrumented fromJson is used.
                return (T) (!(gson instanceof Gson) ? gson.fromJson(response, type) : NBSGsonInstrumentation.fromJson(gson, response, type));
            } else {
                throw new DX168Exception(code, message, response);
            }
        } catch (JSONException e) {
            //非json数据
            throw new DX168Exception(-1, "", response);
        }
    }
}
