/*
 * Extracts code and msg from the raw response text before handing them and the parsed response to
 * the subclass's five-argument onSuccess; the four-argument override is final, so subclasses
 * cannot skip that step.
 */
package com.dx168.epmyg.rpc.http;

import com.dx168.framework.http.OKHttpCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToolHttpCallback<T> extends OKHttpCallback<T> {

    public static final int TOOL_CODE_OK = 1;

    @Override
    public final void onSuccess(int statusCode, Headers headers, String responseString, T response) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseString);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            onSuccess(statusCode, headers, code, msg, response);
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the subclass hook is skipped and onFailure receives null plus the
            // JSONException.
            onFailure(null, e);
        }
    }

    /**
     * 数据请求成功
     *
     * @param statusCode
     * @param headers
     * @param accCode
     * @param msg
     * @param response   解析后的数据
     */
    public abstract void onSuccess(int statusCode, Headers headers, int accCode, String msg, T response);
}
