/*
 * Tells the fragment machinery how to read TradePacket headers, and joins fragments into one
 * packet. The constructor pairs each trade command with its NOTIS_ counterpart in a SerialSignal.
 * YGSerialContext then holds a successful direct reply to the request, takes only packets carrying
 * the request's packet ID, and delivers the counterpart under the request's command.
 * dispatchPacket checks login-kick notices before the normal dispatch.
 */
package com.dx168.ygsocket;

import bizsocket.core.AbstractBizSocket;
import bizsocket.core.AbstractFragmentRequestQueue;
import bizsocket.core.RequestContext;
import bizsocket.core.SerialSignal;
import bizsocket.tcp.Packet;

import com.dx168.framework.utils.Logger;

import java.util.List;

/**
 * 请求队列
 * 管理粘包分包逻辑，消息派发逻辑等
 */
public class YGRequestQueue extends AbstractFragmentRequestQueue {

    public YGRequestQueue(AbstractBizSocket socket) {
        super(socket);

        // Each signal names a request command as its entrance and lists the commands that
        // YGSerialContext handles for it. Login lists NOTIS_LOGIN first, while the other pairs
        // list the request command first.
        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.HEARTBEAT.getValue(), new int[] {
                TradeCmd.HEARTBEAT.getValue(),
                TradeCmd.NOTIS_HEARTBEAT.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.LOGIN.getValue(), new int[] {
                TradeCmd.NOTIS_LOGIN.getValue(),
                TradeCmd.LOGIN.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.OPENMARKETORDER.getValue(), new int[] {
                TradeCmd.OPENMARKETORDER.getValue(),
                TradeCmd.NOTIS_OPENMARKETORDER.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.OPENLIMITORDER.getValue(), new int[] {
                TradeCmd.OPENLIMITORDER.getValue(),
                TradeCmd.NOTIS_OPENLIMITORDER.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.CLOSEMARKETORDER.getValue(), new int[] {
                TradeCmd.CLOSEMARKETORDER.getValue(),
                TradeCmd.NOTIS_CLOSEMARKETORDER.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.LIMITCLOSEPOSITION.getValue(), new int[] {
                TradeCmd.LIMITCLOSEPOSITION.getValue(),
                TradeCmd.NOTIS_LIMITCLOSEPOSITION.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.LIMITREVOKE.getValue(), new int[] {
                TradeCmd.LIMITREVOKE.getValue(),
                TradeCmd.NOTIS_LIMITREVOKE.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.MONEYQUERY.getValue(), new int[] {
                TradeCmd.MONEYQUERY.getValue(),
                TradeCmd.NOTIS_MONEYQUERY.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.MONEYOUT.getValue(), new int[] {
                TradeCmd.MONEYOUT.getValue(),
                TradeCmd.NOTIS_MONEYOUT.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.MONEYIN.getValue(), new int[] {
                TradeCmd.MONEYIN.getValue(),
                TradeCmd.NOTIS_MONEYIN.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.PAYPUSH.getValue(), new int[] {
                TradeCmd.PAYPUSH.getValue(),
                TradeCmd.NOTIS_PAYPUSH.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.CUSTOMERSELFFUNDFLOWQUERY.getValue(), new int[] {
                TradeCmd.CUSTOMERSELFFUNDFLOWQUERY.getValue(),
                TradeCmd.NOTIS_CUSTOMERSELFFUNDFLOWQUERY.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.CUSTMTRADEREPORTHOLDPOSITIONQUERY.getValue(), new int[] {
                TradeCmd.CUSTMTRADEREPORTHOLDPOSITIONQUERY.getValue(),
                TradeCmd.NOTIS_CUSTMTRADEREPORTHOLDPOSITIONQUERY.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.CUSTMTRADEREPORTCLOSEPOSITIONQUERY.getValue(), new int[] {
                TradeCmd.CUSTMTRADEREPORTCLOSEPOSITIONQUERY.getValue(),
                TradeCmd.NOTIS_CUSTMTRADEREPORTCLOSEPOSITIONQUERY.getValue()
        }));

        addSerialSignal(new SerialSignal(YGSerialContext.class, TradeCmd.CUSTMTRADEREPORTLIMITORDERQUERY.getValue(), new int[] {
                TradeCmd.CUSTMTRADEREPORTLIMITORDERQUERY.getValue(),
                TradeCmd.NOTIS_CUSTMTRADEREPORTLIMITORDERQUERY.getValue()
        }));
    }

    @Override
    public Packet mergeFragment(FragmentInfo fragmentInfo) {
        // Assumes a non-empty list in fragment order, since contents are joined in list order. The
        // first packet is reused as the merged result.
        List<TradePacket> packets = fragmentInfo.getPackets();
        TradePacket firstPacket = packets.get(0);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < packets.size(); i++) {
            TradePacket packet = packets.get(i);
            sb.append(packet.getContent());
        }

        //合并分片

        firstPacket.content = sb.toString();

        //重置头部
        TradePacket.Header header = firstPacket.header;
        // With bFrag 0 and wTotal 1, getFragmentCount returns 1 for the merged packet, so it is
        // not treated as a fragment again. wLen becomes the merged string's char length; for
        // example, "ab" + "cd" gives 4.
        header.bFrag = 0;
        header.wTotal = 1;
        header.wLen = (short)sb.length();

        return firstPacket;
    }

    @Override
    public int getFragmentCount(Packet p) {
        TradePacket packet = (TradePacket)p;
        // The count is wTotal only when bFrag is non-zero. bFrag 1 with wTotal 3 gives 3, and
        // bFrag 0 with wTotal 3 gives 1.
        int wTotal = 1;
        if (packet != null && packet.header != null && packet.header.bFrag != 0) {
            wTotal = packet.header.wTotal;
        }
        return wTotal;
    }

    @Override
    public boolean isFragment(Packet p) {
        TradePacket packet = (TradePacket)p;
        int totalPackage = getFragmentCount(packet);
        boolean isFragment = totalPackage > 1;
        if (isFragment) {
            Logger.d("发现分片的数据包: " + packet.toString());
        }
        return isFragment;
    }

    @Override
    public int getSequence(Packet p) {
        TradePacket packet = (TradePacket)p;
        // A null packet or header yields sequence 0; getFragmentIndex below falls back the same
        // way.
        int wSeq = 0;
        if (packet != null && packet.header != null) {
            wSeq = packet.header.wSeq;
        }
        return wSeq;
    }

    @Override
    public int getFragmentIndex(Packet p) {
        TradePacket packet = (TradePacket)p;
        int wCurSeq = 0;
        if (packet != null && packet.header != null) {
            wCurSeq = packet.header.wCurSeq;
        }
        return wCurSeq;
    }

    @Override
    public void dispatchPacket(Packet responsePacket) {
        // A kick notice raises the user-conflict callback unless a login or reconnect is in
        // progress. For example, flags with FLAG_LOGIN_PROCESS set suppress it. The notice still
        // goes on to normal dispatch in every case.
        if (responsePacket.getCommand() == TradeCmd.NOTIS_LOGIN_KICK.getValue()) {
            int flags = YGFacade.getInstance().getFlags();
            Logger.d("yg flags: " + flags);
            boolean ignore = (flags & Constants.FLAG_LOGIN_PROCESS) != 0
                    || (flags & Constants.FLAG_SOCKET_RECONNECT_PROCESS) != 0;
            if (!ignore) {
                YGFacade.getInstance().onUserConflict();
            }
        }
        super.dispatchPacket(responsePacket);
    }

    @Override
    protected void onRequestIntercepted(RequestContext context) {
        //不做任何处理
    }

}
