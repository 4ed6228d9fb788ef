/*
 * Adapts SocketResponseHandler to WPB replies. It reads the code and message out of the JSON
 * content and narrows the framework's Command callbacks to WPBCmd for subclasses.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.callback.SocketResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler of WPB replies and pushes: their content is JSON with "code" (200 OK, 1078 login
 * expired) and "msg", and the whole content is parsed into T.
 */
public abstract class WPBResponseHandler<T> extends SocketResponseHandler<T> {

    /**
     * The reply's code, or -1 when it has none.
     */
    @Override
    public int getResCode(String responseString) {
        try {
            // Text that is not JSON, or has no numeric "code", gives -1.
            return new JSONObject(responseString).optInt("code", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    public String getMsg(String responseString) {
        try {
            // Text that is not JSON gives ""; a missing "msg" also gives "", through optString.
            return new JSONObject(responseString).optString("msg");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public final void onSuccess(Command command, int resCode, String msg, T responseObject) {
        // final, so subclasses implement the WPBCmd overloads instead; the cast requires every
        // command routed here to be a WPBCmd.
        onSuccess((WPBCmd) command, resCode, msg, responseObject);
    }

    @Override
    public final void onFailure(Command command, Throwable error) {
        onFailure((WPBCmd) command, error);
    }

    public abstract void onSuccess(WPBCmd command, int code, String msg, T response);

    public abstract void onFailure(WPBCmd command, Throwable error);
}
