/*
 * Gives the framework's fragment-aware request queue the TradePacket header fields it needs: the
 * fragment flag, the total count, the sequence and the fragment index. Once the fragments of a
 * packet have been gathered, mergeFragment joins them into one whole packet.
 */
package com.dx168.ygsocket;

import com.dx168.framework.dxsocket.AbsFragmentRequestQueue;
import com.dx168.framework.dxsocket.AbsSocketClient;
import com.dx168.framework.utils.Logger;

import java.util.List;

/**
 * 发送数据包队列
 *
 */
public class TradeRequestQueue extends AbsFragmentRequestQueue<TradePacket> {

    public TradeRequestQueue(AbsSocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public TradePacket mergeFragment(AbsFragmentRequestQueue.FragmentInfo fragmentInfo) {
        List<TradePacket> packets = fragmentInfo.getPackets();
        TradePacket firstPacket = packets.get(0);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < packets.size(); i++) {
            TradePacket packet = packets.get(i);
            sb.append(packet.getContent());
        }

        firstPacket.content = sb.toString();
        TradePacket.Header header = firstPacket.header;
        header.bFrag = 0;//标记这是一个完整数据包
        header.wTotal = 1;//分包总数
        header.wLen = (short) sb.length();

        return firstPacket;
    }

    @Override
    public int getFragmentCount(TradePacket packet) {
        // A null packet, a null header or bFrag 0 counts as one fragment; otherwise wTotal is
        // used, so isFragment is true only when wTotal exceeds 1.
        return packet == null || packet.header == null || packet.header.bFrag == 0 ? 1 : packet.header.wTotal;
    }

    @Override
    public boolean isFragment(TradePacket packet) {
        int totalPackage = getFragmentCount(packet);
        boolean isMulti = totalPackage > 1;
        if (isMulti) {
            Logger.d("发现分片的数据包: " + packet.toString());
        }
        return isMulti;
    }

    @Override
    public int getSequence(TradePacket packet) {
        // A null packet or header maps to 0 here and in getFragmentIndex.
        return packet == null || packet.header == null ? 0 : packet.header.wSeq;
    }

    @Override
    public int getFragmentIndex(TradePacket packet) {
        return packet == null || packet.header == null ? 0 : packet.header.wCurSeq;
    }
}
