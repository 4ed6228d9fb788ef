/*
 * Base subscriber that unpacks a parsed Response into a code, a message and the data, and passes
 * them to the abstract onSuccess. Code and msg are read by field name through ProtocolUtil with -1
 * and an empty string as defaults. Read failures are rethrown as ConvertException.
 */
package com.dx168.epmyg.rpc.http;

import com.dx168.framework.dxrpc.ConvertException;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.ProtocolUtil;
import com.dx168.framework.dxrpc.Response;

public abstract class AcsSubscriber<T> extends DXSubscriber<T> {

    /**
     * SMSSubscriber rewrites its replies' code to 1 or -1 so that this value also marks success
     * there.
     */
    public static final int DX_RESULT_OK = 1;

    public abstract void onSuccess(int code, String msg, T user);

    @Override
    public void onSuccess(Response<T> tResponse){
        onSuccess(getCode(tResponse), getMsg(tResponse), tResponse.getData());
    }

    public static int getCode(Object object) {
        try {
            return ProtocolUtil.getIntProtocolFieldValue(object, "code", -1);
        } catch (Exception e) {
            throw new ConvertException(e);
        }
    }

    public static String getMsg(Object object) {
        try {
            return ProtocolUtil.getStringProtocolFieldValue(object, "msg", "");
        } catch (Exception e) {
            throw new ConvertException(e);
        }
    }
}
