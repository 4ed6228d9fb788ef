/*
 * Adapts the okhttp-utils Callback to a typed success and failure pair. parseNetworkResponse reads
 * the body once as a string, converts it by the subclass's generic type and returns a wrapper
 * holding the response, the converted value and the raw text; onResponse unpacks that wrapper into
 * onSuccess. The library hooks onBefore, onAfter and onError are final and forward to onStart,
 * onFinish and onFailure.
 */
package com.dx168.framework.http;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.ReflectionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OKHttpCallback<T> extends Callback{

    /**
     * The first type argument of the concrete subclass, e.g. a subclass of OKHttpCallback<User>
     * yields User; it falls back to String when the type cannot be resolved.
     */
    public Type mType;
    /**
     * Opaque value for callers; this class only stores and returns it.
     */
    private int flags;

    private Gson mGson;

    public OKHttpCallback() {
        try {
            mType = ReflectionUtil.getGenericFirstType(getClass());
        } catch (Throwable t) {
            //弱兼容泛型错误
            mType = String.class;
        }

        // On API 23 and up, final, transient and static fields are all left out of parsing.
        if (Build.VERSION.SDK_INT >= 23) {
            //忽略final,static,transient字段
            GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            mGson = gsonBuilder.create();
        } else {
            mGson = new Gson();
        }
    }

    public void onStart(){
    }

    public void onFinish(){
    }

    @Override
    public final void onBefore(okhttp3.Request request) {
        onStart();
    }

    @Override
    public final void onAfter() {
        onFinish();
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(int httpCode,Headers headers, String body, T t);

    @Override
    public final void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception{
        ResponseWrapper w = new ResponseWrapper(response);
        // The body can be read only once, so this one string serves logging, parsing and the raw
        // body passed to onSuccess.
        String string = response.body().string();
        Logger.e("-----------------------------------------------");
        Logger.e("response: " + URLDecoder.decode(response.toString()));
        Logger.e("responseString: " + string);
        Logger.e("-----------------------------------------------");

        // For an empty body obj1 stays null, so onSuccess receives null for t while body is still
        // the empty string.
        if (!TextUtils.isEmpty(string)) {
            //泛型为String类型，直接返回body结果
            if (mType.equals(String.class)) {
                w.obj1 = string;
            } else if (mType.equals(JSONObject.class)) {
                JSONObject jo = new JSONObject(string);
                w.obj1 = jo;
            } else if (mType.equals(JSONArray.class)) {
                JSONArray jo = new JSONArray(string);
                w.obj1 = jo;
            } else {
                // Malformed JSON throws out of this method here, as do the JSONObject and
                // JSONArray constructors above.
                w.obj1 = mGson.fromJson(string, mType);
            }
        }
        w.obj2 = string;

        return w;
    }

    @Override
    public final void onResponse(Object response) {
        ResponseWrapper w = (ResponseWrapper) response;
        // The cast to T is unchecked; it holds because obj1 was built from mType in
        // parseNetworkResponse.
        int code = ((ResponseWrapper) response).base.code();
        Headers headers = w.base.headers();
        onSuccess(code, headers, (String) w.obj2, ((T) w.obj1));
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
