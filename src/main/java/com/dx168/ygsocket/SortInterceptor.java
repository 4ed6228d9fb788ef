/*
 * Rewrites successful position-order and limit-order responses so that their list bodies come out
 * in descending ID order. postResponseHandle parses the JSON content and stamps an __isSorted
 * flag, so a packet that was already handled is skipped. It then maps the content onto
 * OrderListInfo or KillOrderListInfo with the shared Gson, sorts the body through sortOrderList or
 * sortKillOrderList, and writes the reserialized JSON back into the TradePacket. Requests pass
 * through unchanged.
 */
package com.dx168.ygsocket;

import bizsocket.core.Interceptor;
import bizsocket.core.RequestContext;
import bizsocket.tcp.Packet;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class SortInterceptor implements Interceptor {
    /**
     * One Gson instance, reused to parse and to serialize every response this interceptor handles.
     */
    private final Gson mGson = new Gson();
    @Override
    public boolean postRequestHandle(RequestContext requestContext) throws Exception {
        // Requests are never altered, and false is returned on every call.
        return false;
    }

    @Override
    public boolean postResponseHandle(int command, Packet responsePacket) throws Exception {
        // Only success responses to the two list commands are touched; any other packet falls
        // straight through to the final return false.
        if ((command == TradeCmd.POSITIONORDER.getValue() ||
                command == TradeCmd.LIMITORDER.getValue()) &&
                YGProtocolUtil.isSuccessResponsePacket(responsePacket)) {
            JSONObject obj = NBSJSONObjectInstrumentation.init(responsePacket.getContent());

            // optBoolean gives false when the key is missing, so the first pass over a server
            // response always enters the block; the flag written next makes any later pass skip
            // it.
            boolean hasSort = obj.optBoolean("__isSorted");
            if (!hasSort) {
                obj.put("__isSorted", true);
                TradePacket tradePacket = (TradePacket) responsePacket;
                // The flag is written back before the typed parse, so if parsing or sorting below
                // fails, the packet still carries the marked but unsorted JSON; setContent also
                // refreshes the header length.
                tradePacket.setContent(!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj));

                if (responsePacket.getCommand() == TradeCmd.POSITIONORDER.getValue()) {
                    // Any failure in parsing, sorting (for example a null HPID reaching the
                    // comparator) or serializing is swallowed, and the content set above is kept.
                    try {
                        Gson mGson1 = this.mGson;
                        String content = responsePacket.getContent();
                        // Mapping onto OrderListInfo keeps only the fields that class declares;
                        // its __isSorted field defaults to true, so the reserialized JSON still
                        // carries the flag.
                        OrderListInfo p = !(mGson1 instanceof Gson)?mGson1.fromJson(content, OrderListInfo.class):NBSGsonInstrumentation.fromJson(mGson1, content, OrderListInfo.class);
                        p.body = sortOrderList(p.body);
                        Gson mGson = this.mGson;
                        tradePacket.setContent(!(mGson instanceof Gson)?mGson.toJson(p):NBSGsonInstrumentation.toJson(mGson, (Object)p));
                    } catch (Throwable e) {
                    }
                }
                // Mirrors the branch above, using KillOrderListInfo and sorting on OrderID.
                if (responsePacket.getCommand() == TradeCmd.LIMITORDER.getValue()) {
                    try {
                        Gson mGson1 = this.mGson;
                        String content = responsePacket.getContent();
                        KillOrderListInfo p = !(mGson1 instanceof Gson)?mGson1.fromJson(content, KillOrderListInfo.class):NBSGsonInstrumentation.fromJson(mGson1, content, KillOrderListInfo.class);
                        p.body = sortKillOrderList(p.body);
                        Gson mGson = this.mGson;
                        tradePacket.setContent(!(mGson instanceof Gson)?mGson.toJson(p):NBSGsonInstrumentation.toJson(mGson, (Object)p));
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sorts the list in place and returns the same list. A null list is replaced by a new empty
     * one, so the default Gson writes the body as [] instead of leaving the key out.
     */
    public static List<OrderListInfo.HoldPositionBean> sortOrderList(List<OrderListInfo.HoldPositionBean> orderList) {
        if (orderList == null) {
            orderList = new ArrayList<>();
        } else {
            // Sets a JVM-wide system property on every call, asking java.util.Arrays for its
            // legacy merge sort instead of TimSort; it affects the whole process, not just this
            // sort.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // HPID is compared as a string, so the order is lexicographic: HPIDs "10", "9" and "2"
            // come out as "9", "2", "10".
            Collections.sort(orderList, new Comparator<OrderListInfo.HoldPositionBean>() {
                @Override
                public int compare(OrderListInfo.HoldPositionBean holdPositionBean, OrderListInfo.HoldPositionBean t1) {
                    //降序排列，返回值小于0则在前面
                    return -(holdPositionBean.HPID.compareTo(t1.HPID));
                }
            });
        }
        return orderList;
    }

    /**
     * Follows the same contract as sortOrderList, but sorts on OrderID in descending lexicographic
     * order.
     */
    public static List<KillOrderListInfo.KillOrderBean> sortKillOrderList(List<KillOrderListInfo.KillOrderBean> killOrderList) {
        if (killOrderList == null) {
            killOrderList = new ArrayList<>();
        } else {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(killOrderList, new Comparator<KillOrderListInfo.KillOrderBean>() {
                @Override
                public int compare(KillOrderListInfo.KillOrderBean killOrderBean, KillOrderListInfo.KillOrderBean t1) {
                    //降序排列，返回值小于0则在前面
                    return -(killOrderBean.OrderID.compareTo(t1.OrderID));
                }
            });
        }
        return killOrderList;
    }

    /**
     * Gson binding for a limit-order response; field names must match the JSON keys exactly,
     * because the Gson used here sets no naming policy.
     */
    public static class KillOrderListInfo implements Serializable {

        public int ret;
        public String msg;
        public String uname;
        public boolean __isSorted = true;
        public List<KillOrderBean> body;

        public static class KillOrderBean implements Serializable {

            public int ID;
            public String OrderID;
            public String Name;
            public double weight;
            public double OrderPrice;
            public double TPPrice;
            public double SLPrice;
            public int dir;
            public int OrderType;
            public int LimitType;
            public int qty;
            public double FreeszMargin;
            public String EType;
            public long UpdateDate;
            public long CreateDate;
        }
    }

    /**
     * Gson binding for a position-order response; any JSON key without a matching field here is
     * lost when the packet content is rewritten.
     */
    public static class OrderListInfo implements Serializable {

        public int ret;
        public String msg;
        public String uname;
        public boolean __isSorted = true;
        public List<HoldPositionBean> body;

        public static class HoldPositionBean implements Serializable {

            public int ID;
            public String HPID;
            public String Name;
            public double weight;
            public long ODate;
            public int OType;
            public int dir;
            public int qty;
            public double OPrice;
            public double CPrice;
            public double HPPrice;
            public double OProfit;
            public double Freezemargin;
            public double AgreeMargin;
            public double SLPrice;
            public String SLLimitOrderID;
            public double TPPrice;
            public String TPLimitOrderID;
            public double OverdueFindFund;
            public double CAmount;
        }
    }
}
