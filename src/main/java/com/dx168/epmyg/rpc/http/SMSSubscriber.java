/*
 * Adapts replies that report success in a state field and carry an error name in code to the
 * numeric code and msg that AcsSubscriber reads. convertResponse rewrites the JSON body and then
 * passes it on to DX168Subscriber's data-field parsing.
 */
package com.dx168.epmyg.rpc.http;

import android.text.TextUtils;

import com.dx168.framework.dxrpc.ConvertException;
import com.dx168.framework.dxrpc.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class SMSSubscriber<T> extends DX168Subscriber<T> {

    @Override
    protected Response<T> convertResponse(Response<String> response) {
        try {
            String oldString = response.getResponseString();
            JSONObject oldObj = NBSJSONObjectInstrumentation.init(oldString);
            String msg = oldObj.optString("code");
            String state = oldObj.optString("state");
            // Example: state "SUCCESS" gives code 1 and keeps the original code text as msg. Any
            // other state, a lower-case "success" included, gives -1 and a message from
            // switcherCode.
            int code = TextUtils.equals("SUCCESS",state)?1:-1;
            if(code!=1){
                msg = switcherCode(msg);
            }
            oldObj.put("msg",msg);
            // Replaces the original string code with the number, so later reads see 1 or -1.
            oldObj.put("code",code);
            response.setResponseString( NBSJSONObjectInstrumentation.toString(oldObj));
            return super.convertResponse(response); //他最后是在调用父类的convertResponse
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ConvertException(e);
        }
    }

    /**
     * 格式化错误提示
     */
    private String switcherCode(String code) {
        if (code == null){
            code = "";
        }
        // Upper-casing makes the match case-insensitive. A null or unknown name falls to the
        // default message.
        switch (code.toUpperCase()){
                case "ACCESS_REFUSED"://ACCESS_REFUSED 	此ip/手机号频繁获取验证码
                code = "您的操作过于频繁，请稍候再试";
                break;
                case "TOKEN_INVALID"://TOKEN_INVALID msgId(tokenId)无效
                code = "短信验证码已过期,请重新获取";
                break;
            case "GATEWAY_ERROR"://GATEWAY_ERROR 网关服务异常
                code = "验证码获取失败,请您稍后再试";
                break;
            case "TOKEN_TOO_FREQUENT"://TOKEN_TOO_FREQUENT 	过于频繁
                code = "请1分钟后重新尝试";
                break;
            default:
                code = "亲，意外错误，请重新尝试";
                break;
        }
        return code;
    }
}
