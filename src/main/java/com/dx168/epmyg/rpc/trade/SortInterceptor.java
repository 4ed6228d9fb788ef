/*
 * Reorders trade responses before they are published: for position and pending-order packets it
 * parses the JSON content, sorts the body list with TradeUtil, and writes the re-serialized JSON
 * back into the packet. Requests are never intercepted, and both hooks return false.
 */
package com.dx168.epmyg.rpc.trade;

import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.KillOrderListInfo;
import com.dx168.epmyg.bean.OrderListInfo;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.Interceptor;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.TradePacket;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;

/**
 * 需要先排序再发布
 */
public class SortInterceptor implements Interceptor {

    private Gson mGson = new Gson();

    @Override
    public boolean postRequestHandle(RequestContext requestContext) throws Exception {
        return false;
    }

    @Override
    public boolean postResponseHandle(Command command, Packet packet) throws Exception {
        //1.持仓列表
        if (packet.getCommand() == TradeCmd.POSITIONORDER) {
            try {
                // Any failure here, whether from parsing, a null body, sorting or the TradePacket
                // cast, is swallowed by the catch, leaving the packet's original unsorted content
                // in place.
                OrderListInfo data = !(mGson instanceof Gson) ? mGson.fromJson(packet.getContent(), OrderListInfo.class) : NBSGsonInstrumentation.fromJson(mGson, packet.getContent(), OrderListInfo.class);
                List<HoldPositionBean> orderList = data.getBody();
                orderList = TradeUtil.sortOrderList(orderList);
                data.setBody(orderList);
                // The cast is needed because setContent is called on TradePacket, not on Packet.
                TradePacket tPacket = (TradePacket) packet;
                tPacket.setContent(!(mGson instanceof Gson) ? mGson.toJson(data) : NBSGsonInstrumentation.toJson(mGson, data));
            } catch (Throwable e) {
                //不影响
            }
        }

        //撤单
        if (packet.getCommand() == TradeCmd.LIMITORDER) {
            try {
                KillOrderListInfo data = !(mGson instanceof Gson) ? mGson.fromJson(packet.getContent(), KillOrderListInfo.class) : NBSGsonInstrumentation.fromJson(mGson, packet.getContent(), KillOrderListInfo.class);
                // The body is taken as a raw List, so its element type is not checked at compile
                // time.
                List orderList = data.getBody();
                orderList = TradeUtil.sortKillOrderList(orderList);
                data.setBody(orderList);
                TradePacket tPacket = (TradePacket) packet;
                tPacket.setContent(!(mGson instanceof Gson) ? mGson.toJson(data) : NBSGsonInstrumentation.toJson(mGson, data));
            } catch (Throwable e) {
                //不影响
            }
        }
        // Sorting changes the packet in place, and the return value is false on every path.
        return false;
    }
}
