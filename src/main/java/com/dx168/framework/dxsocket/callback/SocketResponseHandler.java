/*
 * Turns a raw response string into a typed object plus a response code and message, then reports
 * them through a four-argument onSuccess. The constructor reads the type argument a subclass
 * passed to SocketResponseHandler and picks a parser from it: the raw string for String, a
 * JSONObject, or Gson for any other type. Parsing failures go to onFailure instead of onSuccess.
 * The subclass extracts the code and message from the same raw string.
 */
package com.dx168.framework.dxsocket.callback;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.framework.dxsocket.Command;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 拟定一套响应码和数据内容的格式
 */
public abstract class SocketResponseHandler <T> extends AsyncResponseHandler{

    private int mFlags;

    private Gson mGson;

    public SocketResponseHandler() {
        this(0);
    }

    public SocketResponseHandler(int flags) {
        mFlags = flags;

        //无法取得泛型参数时按String处理
        Type type = null;
        // Example: an anonymous subclass of SocketResponseHandler<User> yields User. A raw
        // subclass, or a subclass of a subclass, has a plain Class as its direct superclass, so
        // the lookup throws and the response is treated as a String.
        try {
            type = getGenericFirstType(getClass());
            mType = type;
        } catch (Throwable thr) {
            mType = String.class;
        }

        // From API level M upward, the Gson instance skips final, transient and static fields;
        // below M a default Gson is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            mGson = gsonBuilder.create();
        } else {
            mGson = new Gson();
        }
    }

    /**
     * Public and mutable, so the target type can be changed after construction;
     * parseNetworkResponse reads it on every call.
     */
    public Type mType;

    @Override
    public final void onSuccess(final Command command, final String responseString) {
        T responseObject = null;
        try {
            // Any parse exception, including the "no content" one for an empty body, goes to
            // onFailure, and getResCode and getMsg are then not called.
            responseObject = parseNetworkResponse(command, responseString);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(command, e);
            return;
        }

        // The code and message come from the raw string, so the subclass parses it independently
        // of mType.
        int resCode = getResCode(responseString);
        String msg = getMsg(responseString);
        onSuccess(command, resCode, msg, responseObject);
    }

    /**
     * 返回解析后的原始响应数据，响应数据为空时抛出异常
     */
    public T parseNetworkResponse(Command command, String response) throws Exception {
        Object result = response;
        // Null and empty bodies both fail here, before any type dispatch.
        if (TextUtils.isEmpty(response)) {
            throw new RuntimeException("no content");
        }

        // String and JSONObject are matched by exact type. Any other type, including a
        // parameterized one such as List<User>, goes to Gson with the full Type, so its type
        // arguments are kept.
        if (mType.equals(String.class)) {
            result = response;
        } else if (mType.equals(JSONObject.class)) {
            result = NBSJSONObjectInstrumentation.init(response);
        } else {
            result = NBSGsonInstrumentation.fromJson(mGson, response, mType);
        }
        return (T) result;
    }

    /**
     * Returns the first type argument of clazz's direct superclass, canonicalized by Gson, and
     * throws when that superclass is not parameterized.
     */
    public static Type getGenericFirstType(Class<?> clazz) {
        Type genType = clazz.getGenericSuperclass();
        if (genType instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType pType = (ParameterizedType) genType;
            Type retType = pType.getActualTypeArguments()[0];
            return $Gson$Types.canonicalize(retType);
        }
    }

    public abstract int getResCode(String responseString);

    public abstract String getMsg(String responseString);

    public abstract void onSuccess(Command command, int resCode, String msg, T responseObject);
}
