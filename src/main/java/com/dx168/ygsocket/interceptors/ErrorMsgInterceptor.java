/*
 * Rewrites the JSON body of each response packet as it arrives: a ret of 99999 becomes 0, and a
 * negative ret gets a msg text that carries the code. Requests pass through untouched, and both
 * hooks return false.
 */
package com.dx168.ygsocket.interceptors;

import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.Interceptor;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.ygsocket.TradePacket;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ErrorMsgInterceptor implements Interceptor{

    @Override
    public boolean postRequestHandle(RequestContext context) throws Exception {
        return false;
    }

    @Override
    public boolean postResponseHandle(Command command, Packet responsePacket) throws Exception {
        try {
            JSONObject content = NBSJSONObjectInstrumentation.init(responsePacket.getContent());
            int code = content.optInt("ret");
            // Example: ret -3 keeps its code and msg becomes the network-error text ending in -3.
            // A missing ret reads as 0 and changes nothing.
            if (code == 99999) {
                content.put("ret", 0);
            } else if (code < 0) {
                content.put("msg", "网络错误，错误码：" + code);
            }

            // The cast expects a TradePacket. If the cast fails or the content is not JSON, the
            // exception is only printed and the packet keeps its original content.
            TradePacket packet = (TradePacket) responsePacket;
            packet.content = !(content instanceof JSONObject) ? content.toString() : NBSJSONObjectInstrumentation.toString(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
