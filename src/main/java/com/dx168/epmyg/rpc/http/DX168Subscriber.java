/*
 * Narrows parsing to the body's data field: convertResponse swaps the stored response string for
 * that field and lets the parent convert it. It then puts the full original body back on the
 * returned response. A body that is not valid JSON is rethrown as ConvertException.
 */
package com.dx168.epmyg.rpc.http;

import com.dx168.framework.dxrpc.ConvertException;
import com.dx168.framework.dxrpc.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class DX168Subscriber<T> extends AcsSubscriber<T> {

    @Override
    protected Response<T> convertResponse(Response<String> response) {
        // 只把data字段交给父类解析，解析后再还原原始响应
        try {
            String oldString = response.getResponseString();
            JSONObject oldObj = NBSJSONObjectInstrumentation.init(oldString);
            String newString = oldObj.optString("data");
            response.setResponseString(newString);
            Response<T> t = super.convertResponse(response); //最后还是在调用父类的convertResponse
            // The restore goes on t, the converted result. The incoming response keeps only the
            // data string.
            t.setResponseString(oldString);
            return t;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ConvertException(e);
        }
    }
}
