/*
 * Extends the trade queue so that a request whose reply comes as several packets is answered once,
 * under its original command. When a registered entrance command is sent, onPacketSend records a
 * SerialContext and wraps the response handler so the context is dropped when the request
 * finishes. prepareDispatchPacket routes each incoming packet to its context. It holds back
 * successful partial replies until every expected command has arrived, and relabels the final or
 * failing packet with the entrance command. dispatchPacket also reacts to login-kick notices.
 */
package com.dx168.ygsocket;

import android.os.Handler;
import android.util.Log;

import com.dx168.framework.dxsocket.AbsSocketClient;
import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.callback.ResponseHandlerProxy;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发送数据包队列
 *
 */
public class YGSerialRequestQueue extends TradeRequestQueue {
    private static final String TAG = YGSerialRequestQueue.class.getSimpleName();
    //存放可能存在关联相应的请求信号
    private static final List<SerialSignal> SERIAL_SIGNAL_LIST = new ArrayList<>();
    //存放当前正在请求中的请求上下文
    private final List<SerialContext> mSerialContexts = new CopyOnWriteArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the queue, so the
     * posted user-conflict callback runs on that thread.
     */
    private Handler mHandler = new Handler();

    static {
        // Each signal pairs an entrance command with the command array used for its SerialContext
        // slots; only commands listed here take the serial path in onPacketSend.
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.HEARTBEAT, new Command[]{TradeCmd.HEARTBEAT, TradeCmd.NOTIS_HEARTBEAT}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.LOGIN, new Command[]{TradeCmd.NOTIS_LOGIN, TradeCmd.LOGIN}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.OPENMARKETORDER, new Command[]{TradeCmd.OPENMARKETORDER, TradeCmd.NOTIS_OPENMARKETORDER}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.OPENLIMITORDER, new Command[]{TradeCmd.OPENLIMITORDER, TradeCmd.NOTIS_OPENLIMITORDER}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.CLOSEMARKETORDER, new Command[]{TradeCmd.CLOSEMARKETORDER, TradeCmd.NOTIS_CLOSEMARKETORDER}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.LIMITCLOSEPOSITION, new Command[]{TradeCmd.LIMITCLOSEPOSITION, TradeCmd.NOTIS_LIMITCLOSEPOSITION}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.LIMITREVOKE, new Command[]{TradeCmd.LIMITREVOKE, TradeCmd.NOTIS_LIMITREVOKE}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.MONEYQUERY, new Command[]{TradeCmd.MONEYQUERY, TradeCmd.NOTIS_MONEYQUERY}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.MONEYOUT, new Command[]{TradeCmd.MONEYOUT, TradeCmd.NOTIS_MONEYOUT}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.MONEYIN, new Command[]{TradeCmd.MONEYIN, TradeCmd.NOTIS_MONEYIN}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.PAYPUSH, new Command[]{TradeCmd.PAYPUSH, TradeCmd.NOTIS_PAYPUSH}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.CUSTOMERSELFFUNDFLOWQUERY, new Command[]{TradeCmd.CUSTOMERSELFFUNDFLOWQUERY, TradeCmd.NOTIS_CUSTOMERSELFFUNDFLOWQUERY}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.CUSTMTRADEREPORTHOLDPOSITIONQUERY, new Command[]{TradeCmd.CUSTMTRADEREPORTHOLDPOSITIONQUERY, TradeCmd.NOTIS_CUSTMTRADEREPORTHOLDPOSITIONQUERY}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.CUSTMTRADEREPORTCLOSEPOSITIONQUERY, new Command[]{TradeCmd.CUSTMTRADEREPORTCLOSEPOSITIONQUERY, TradeCmd.NOTIS_CUSTMTRADEREPORTCLOSEPOSITIONQUERY}));
        SERIAL_SIGNAL_LIST.add(new SerialSignal(TradeCmd.CUSTMTRADEREPORTLIMITORDERQUERY, new Command[]{TradeCmd.CUSTMTRADEREPORTLIMITORDERQUERY, TradeCmd.NOTIS_CUSTMTRADEREPORTLIMITORDERQUERY}));
    }

    public YGSerialRequestQueue(AbsSocketClient socketClient) {
        super(socketClient);
    }

    @Override
    protected void onPacketSend(RequestContext context) {
        // Serial entrance commands never reach super.onPacketSend from this method; only other
        // commands take the parent path.
        if (isSerialEntranceCommand(context.getRequestCommand())) {
            SerialContext serialContext = getSerialContext(context);
            // An existing context with the same command and wSeq means a repeat send, which is
            // only logged: no second context or handler wrap is made.
            if (serialContext == null) {
                serialContext = buildSerialContext(context);
                Logger.d(TAG, "build serial context: " + serialContext);
                mSerialContexts.add(serialContext);

                ResponseHandler originResponseHandler = context.getResponseHandler();
                final SerialContext finalSerialContext = serialContext;
                // The proxy removes the context when the request finishes. It calls
                // onSerialContextRemove only if this call did the removal, so a repeated finish
                // message notifies once.
                context.setResponseHandler(new ResponseHandlerProxy(originResponseHandler) {
                    @Override
                    public void sendFinishMessage() {
                        boolean result = mSerialContexts.remove(finalSerialContext);
                        if (result) {
                            onSerialContextRemove(finalSerialContext);
                        }
                        super.sendFinishMessage();
                    }
                });
            } else {
                Logger.d(TAG, "repeat request: " + serialContext);
            }
        } else {
            super.onPacketSend(context);
        }
    }

    @Override
    protected boolean prepareDispatchPacket(Packet packet) {
        TradePacket responsePacket = (TradePacket) packet;

        // A packet that matches no live context goes straight to super unchanged.
        SerialContext serialContext = getSerialContext(responsePacket);
        if (serialContext != null) {
            Logger.d(TAG, "about serial packet: " + packet);
            boolean success = isSuccessResponsePacket(packet);
            // A success reply fills its slot. Until all slots are filled, the method returns false
            // and the packet does not reach super.
            if (success) {
                serialContext.addResponsePacket(packet.getCommand(), packet);
                if (serialContext.isComplete()) {
                    // The completing packet is relabelled with the entrance command, so it is
                    // dispatched under the command the request was sent with.
                    packet.setCommand(serialContext.getSerialSignal().getEntranceCommand());
                    Logger.d(TAG, "request success: " + responsePacket.getCommand() + " ,content: " + packet.getContent());
                } else {
                    Logger.d(TAG, "wait other packet...");
                    return false;
                }
            } else {
                // A failing reply ends the wait at once: it is relabelled with the entrance
                // command and passed on, even if other slots are still empty.
                Command oldCommand = packet.getCommand();
                packet.setCommand(serialContext.getSerialSignal().getEntranceCommand());
                Logger.d(TAG, "request get error, old command: " + oldCommand + " ,transform to: " + packet.getCommand());
            }
        }

        return super.prepareDispatchPacket(packet);
    }

    protected void onSerialContextRemove(SerialContext serialContext) {
        Log.e(TAG, "serialContext remove: " + serialContext);
    }

    /**
     * The context's seq comes from the request header wSeq, which a response must carry for
     * isRelativePacket to match it.
     */
    private SerialContext buildSerialContext(RequestContext context) {
        TradePacket tradePacket = (TradePacket) context.getRequestPacket();
        Command entranceCommand = context.getRequestCommand();
        int seq = tradePacket.header.wSeq;
        SerialContext serialContex = new SerialContext(seq, getSerialSignal(entranceCommand), context);
        return serialContex;
    }

    /**
     * Finds a live context with the same entrance command, compared by identity, and the same
     * request wSeq; on a miss it logs the packet and all live contexts.
     */
    private SerialContext getSerialContext(RequestContext context) {
        TradePacket packet = (TradePacket) context.getRequestPacket();
        for (SerialContext context1 : mSerialContexts) {
            if (context1.getSerialSignal().getEntranceCommand() == context.getRequestCommand()) {
                if (context1.getSeq() == packet.header.wSeq) {
                    return context1;
                }
            }
        }
        Logger.d(TAG, packet.toString());
        Logger.d(TAG, mSerialContexts.toString());

        return null;
    }

    /**
     * Parses the content as a JSON object; success means field ret equals 0, with a missing ret
     * read as -1. Any exception during parsing counts as failure.
     */
    private boolean isSuccessResponsePacket(Packet packet) {
        try {
            return NBSJSONObjectInstrumentation.init(packet.getContent()).optInt("ret", -1) == 0;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Returns the first live context, in insertion order, whose seq and command sets accept the
     * response, or null if none does.
     */
    private SerialContext getSerialContext(TradePacket responsePacket) {
        SerialContext serialContext = null;
        for (int i = 0; i < mSerialContexts.size(); i++) {
            SerialContext curSerialContext = mSerialContexts.get(i);
            if (curSerialContext != null && curSerialContext.isRelativePacket(responsePacket)) {
                serialContext = curSerialContext;
                break;
            }
        }
        return serialContext;
    }

    private boolean isSerialEntranceCommand(Command entranceCommand) {
        return getSerialSignal(entranceCommand) != null;
    }

    /**
     * Linear search by identity; a null command yields null, so isSerialEntranceCommand is false
     * for it.
     */
    private SerialSignal getSerialSignal(Command entranceCommand) {
        if (entranceCommand != null) {
            for (SerialSignal signal : SERIAL_SIGNAL_LIST) {
                if (signal.getEntranceCommand() == entranceCommand) {
                    return signal;
                }
            }
        }

        return null;
    }

    @Override
    protected void dispatchPacket(Packet packet) {
        // A login-kick notice posts onUserConflict unless the facade flags have bit value 1 or 4
        // set. For example, flags 5 or 4 skip it and flags 2 posts it. The packet reaches super in
        // every case.
        if (packet.getCommand() == TradeCmd.NOTIS_LOGIN_KICK) {
            int flags = YGFacade.getInstance().getFlags();
            Logger.d("yg flags: " + flags);
            if ((flags & 4) != 0 || (flags & 1) != 0) {
                //默认忽略此次数据包
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        YGFacade.getInstance().onUserConflict();
                    }
                });
            }
        }
        super.dispatchPacket(packet);
    }
}
