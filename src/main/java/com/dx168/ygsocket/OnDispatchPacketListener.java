/*
 * Callback interface through which a trade packet is handed to a listener for dispatch.
 */
package com.dx168.ygsocket;

/**
 * 数据包分发回调
 *
 */

public interface OnDispatchPacketListener {
    void onDispatchPacket(TradePacket tradePacket);
}
