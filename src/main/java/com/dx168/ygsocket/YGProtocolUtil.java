/*
 * Reads the ret code and msg text from a protocol object, unwrapping a TradePacket to its content
 * string first. Lookups go through ProtocolUtil with defaults 0 and "", and any exception turns
 * into -1 or "" instead. A packet is a success only when its ret resolves to 0.
 */
package com.dx168.ygsocket;

import bizsocket.tcp.Packet;

import com.dx168.framework.dxrpc.ProtocolUtil;

/**
 * 协议结果解析
 */
public class YGProtocolUtil {

    public static final String KEY_MSG = "msg";
    public static final String KEY_RET = "ret";

    //返回码，解析失败时为-1
    public static int getResCode(Object protocolObj) {
        int retValue = -1;
        try {
            if (protocolObj != null && protocolObj instanceof TradePacket) {
                protocolObj = ((TradePacket) protocolObj).getContent();
            }
            retValue = ProtocolUtil.getIntProtocolFieldValue(protocolObj, KEY_RET, 0);
        } catch (Exception e) {
        }
        return retValue;
    }

    //错误信息，解析失败时为空
    public static String getErrorMsg(Object protocolObj) {
        String retValue = "";
        try {
            if (protocolObj != null && protocolObj instanceof TradePacket) {
                protocolObj = ((TradePacket) protocolObj).getContent();
            }
            retValue = ProtocolUtil.getStringProtocolFieldValue(protocolObj, KEY_MSG, "");
        } catch (Exception e) {
        }
        return retValue;
    }

    public static boolean isSuccessResponsePacket(Packet packet) {
        // For example, a body whose ret was 99999 is read as 0 here, because YGPacketFactory
        // rewrote it on receipt.
        int resCode = getResCode(packet);
        return resCode == 0;
    }

}
