/*
 * Keeps a synchronized list of request contexts, sends the ones flagged as requests over the
 * socket client's connection, and routes incoming packets back to matching contexts. The
 * constructor registers the queue for both connection events and packets, so connected() replays
 * pending requests and processPacket() handles replies and notifications. In the flags, bit 1
 * marks a one-shot request and bit 2 a notify registration. Bit 4 is set once the packet was
 * handed to a connection, and bit 0x10 holds a request back while disconnected. A request context
 * leaves the list when a reply with its packet id arrives, while contexts matched only as
 * notifications stay until removed or cleared.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.dxsocket.tcp.PacketListener;
import com.dx168.framework.dxsocket.tcp.SocketConnection;
import com.dx168.framework.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultRequestQueue implements RequestQueue,ConnectionListener,PacketListener {

    /**
     * Each single call is synchronized by the wrapper, but multi-step scans must hold the list's
     * own lock, as getRequestContext does.
     */
    private List<RequestContext> mRequestContextList = Collections.synchronizedList(new ArrayList<RequestContext>());

    private final AbsSocketClient mSocketClient;

    public DefaultRequestQueue(AbsSocketClient socketClient) {
        mSocketClient = socketClient;
        mSocketClient.addConnectionListener(this, this);
    }

    /**
     * 往RequestQueue中追加一个等待执行的请求
     */
    @Override
    public void addRequestContext(final RequestContext context) {
        // Runs before the duplicate check, so a re-added context also picks up the client's
        // current UI handler, read timeout and a fresh timeout listener.
        prepareContext(context);

        // Membership uses RequestContext.equals. For a context already in the list, bit 1 is
        // tested first, so a context carrying both bits is resent rather than rejected. One with
        // neither bit is left untouched.
        boolean existed = mRequestContextList.contains(context);
        if (existed) {
            if ((context.getFlags() & 1) != 0) {
                sendRequest(context);
            } else if ((context.getFlags() & 2) != 0) {
                throw new IllegalStateException("Notify context Already registered");
            }
        } else {
            // A new context is appended before its flags are checked, so one with neither bit 1
            // nor bit 2 is in the list when the exception is thrown.
            mRequestContextList.add(context);
            if ((context.getFlags() & 1) != 0) {
                sendRequest(context);
            } else if ((context.getFlags() & 2) == 0) {
                throw new IllegalStateException("Invalid context !!");
            }
        }
    }


    /**
     * Subclasses may override this to add setup; the timeout listener reports a
     * RequestTimeoutException as a failure for the context's own request command.
     */
    protected void prepareContext(final RequestContext context) {
        context.setUiHandler(mSocketClient.getUiThreadHandler());
        context.setReadTimeout(mSocketClient.getConfiguration().getReadTimeout());
        context.setOnRequestTimeoutListener(new RequestContext.OnRequestTimeoutListener() {
            @Override
            public void onRequestTimeout() {
                RequestTimeoutException exception = new RequestTimeoutException("网络异常，请检查网络连接");
                context.sendFailureMessage(context.getRequestCommand(), exception);
            }
        });
    }

    /**
     * 发送等待执行的请求
     */
    protected void sendRequest(RequestContext context) {
        if (context != null) {
            // Only bit-1 contexts may be sent; notify-only registrations never reach the
            // connection.
            if ((context.getFlags() & 1) == 0) {
                throw new IllegalStateException("Invalid request context!");
            }

            // The start callback fires even when the send is then deferred, and again on every
            // later call, such as the replay from connected().
            context.sendStartMessage();

            //带0x10标记的请求在连接断开时等待
            if ((context.getFlags() & 0x10) == 0 || mSocketClient.isConnected()) {
                // Without bit 0x10 the send is attempted whatever the connection state, and then
                // depends only on whether a connection object exists.
                Logger.e("connected , send request ...");
                InterceptorChain chain = mSocketClient.getInterceptorChain();
                try {
                    if (chain != null) {
                        // An interceptor that claims the request ends it here: onFinish is posted
                        // and the context leaves the list, so no reply is ever matched to it.
                        boolean intercepted = chain.postRequestHandle(context);
                        if (intercepted) { //由拦截器进行处理，便结束本次请求
                            context.sendFinishMessage();
                            if (intercepted) {
                                removeRequestContext(context);
                            }
                            return;
                        }
                    }
                    // Bit 4 is set only when a connection object took the packet. Otherwise the
                    // context stays unmarked and executeAllRequestContext retries it on the next
                    // connect.
                    if (sendPacket(context.getRequestPacket())) {
                        context.setFlags(context.getFlags() | 4);
                        onPacketSend(context);
                    }
                } catch (Exception e) {
                    // Exceptions from the interceptor or the send are printed and swallowed,
                    // leaving the context in the list with its flags unchanged.
                    e.printStackTrace();
                }
            } else {
                // The held context keeps bit 4 clear, so connected() will pick it up and send it.
                Logger.e("connect closed ,wait ... ");
            }

        }
    }

    /**
     * 在请求发送完成后回调
     */
    protected void onPacketSend(RequestContext context) {

    }

    /**
     * 真正的发包方法
     */
    protected boolean sendPacket(Packet requestPacket) {
        // True means the packet was handed to the connection object, not that the server received
        // it; a null connection gives false.
        boolean sent = false;
        if (mSocketClient.getSocketConnection() != null) {
            mSocketClient.getSocketConnection().sendPacket(requestPacket);
            sent = true;
        }
        return sent;
    }


    /**
     * 移除一个指定的RequestContext
     */
    @Override
    public void removeRequestContext(RequestContext context) {
        mRequestContextList.remove(context);
    }



    /**
     * 从队列中同时移除多个RequestContext
     */
    @Override
    public void removeRequestContexts(List<RequestContext> requestContexts) {
        mRequestContextList.removeAll(requestContexts);
    }

    /**
     * 通过过滤器，获取一组RequestContext
     */
    @Override
    public List<RequestContext> getRequestContext(Filter filter) {
        // The returned list is a snapshot, so callers may iterate it while other threads add or
        // remove contexts.
        if (filter != null) {
            List<RequestContext> resultList = new ArrayList<>();
            // The list lock is held for the whole scan so a concurrent removal cannot interleave.
            synchronized (mRequestContextList) {
                for (int i = 0; i < mRequestContextList.size(); i++) {
                    RequestContext context = mRequestContextList.get(i);
                    if (filter.filter(context)) {
                        resultList.add(context);
                    }
                }
            }
            return resultList;
        } else {
            throw new RuntimeException("filter can not be null");
        }
    }

    /**
     * 通过过滤器，选中一组将要关闭的RequestContext，并进行关闭
     */
    @Override
    public void clear(Filter filter) {
        // Destroys each selected context, then removes the whole batch in one removeAll call.
        List<RequestContext> resultList = getRequestContext(filter);
        for (RequestContext context : resultList) {
            context.destroy();
        }
        removeRequestContexts(resultList);
    }

    @Override
    public void clearAll() {
        for (int i = 0; i < mRequestContextList.size(); i++) {
            RequestContext context = mRequestContextList.get(i);
            context.destroy();
        }
        mRequestContextList.clear();
    }

    @Override
    public boolean shouldProcess(Packet packet) {
        // dispatchPacket calls getContent() and getCommand() without null checks, relying on this
        // test.
        return packet != null && packet.getContent() != null && packet.getCommand() != null;
    }

    @Override
    public void processPacket(Packet packet, SocketConnection socketConnection) {
        // Interceptors see each response first. If the chain consumes it, no context is notified;
        // otherwise prepareDispatchPacket can still veto dispatch.
        boolean intercepted = invokePostResponseHandle(packet);
        if (!intercepted) {
            if (prepareDispatchPacket(packet)) {
                dispatchPacket(packet);
            }
        }
    }

    /**
     * Hook that lets subclasses drop a packet before dispatch; the default accepts every packet.
     */
    protected boolean prepareDispatchPacket(Packet packet) {
        return true;
    }

    protected void dispatchPacket(Packet packet) {
        if(packet.getContent().contains("test--refresh")){
            System.out.println("ass");
        }
        final Command command = packet.getCommand();
        // The request command is compared by identity (==), while notify lists are searched with
        // contains, which uses equals.
        List<RequestContext> relativeContexts = getRequestContext(new Filter() {
            @Override
            public boolean filter(RequestContext context) {
                if (command == context.getRequestCommand()
                        || context.getNotifyCommandList().contains(command)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Tracks handlers already answered as replies, so a notify context sharing that handler is
        // not called twice. Example: request A and notify B share handler H. With A first in the
        // list, H gets one success call; with B first, it gets two.
        Set<ResponseHandler> alreadyCallHandlers = new HashSet<>();
        List<RequestContext> prepareDelContexts = new ArrayList<>();
        for (RequestContext context : relativeContexts) {
            //调用请求回调
            if ((context.getFlags() & 1) != 0 && context.getRequestPacket() != null && context.getRequestPacket().getPacketId().equals(packet.getPacketId())) {
                prepareDelContexts.add(context);
                if (context.getResponseHandler() != null) {
                    alreadyCallHandlers.add(context.getResponseHandler());
                }
                context.sendSuccessMessage(command, packet.getContent());
            }
            //调用通知回调
            if ((context.getFlags() & 2) != 0 && context.getResponseHandler() != null && !alreadyCallHandlers.contains(context.getResponseHandler())) {
                context.sendSuccessMessage(command, packet.getContent());
            }
        }
        //执行请求回调后，则删除该请求
        if (prepareDelContexts != null && prepareDelContexts.size() > 0) {
            removeRequestContexts(prepareDelContexts);
        }
    }

    /**
     * When the chain consumes the response, the first context whose request packet id equals the
     * packet's id gets onFinish, with no success or failure callback, and is removed.
     */
    protected boolean invokePostResponseHandle(final Packet packet) {
        boolean findMatchRequestContext = false;
        final InterceptorChain chain = mSocketClient.getInterceptorChain();
        try {
            // When the chain returns true, the result is always true, which suppresses
            // dispatchPacket even when no context matches.
            if (chain != null && chain.postResponseHandle(packet.getCommand(), packet)) {
                //找到packetId相同的RequestContext
                List<RequestContext> contextList = getRequestContext(new Filter() {
                    @Override
                    public boolean filter(RequestContext context) {
                        if ((context.getFlags() | 1) != 0 && context.getRequestPacket() != null
                                && context.getRequestPacket().getPacketId().equals(packet.getPacketId())) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // Only the first match is finished; any other contexts with the same packet id
                // stay in the list.
                if (contextList != null && contextList.size() > 0 && contextList.get(0) != null) {
                    RequestContext context = contextList.get(0);

                    context.sendFinishMessage();
                    removeRequestContext(context);
                    findMatchRequestContext = true;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when there is no chain, or the chain returns false or throws, and is then false.
        return findMatchRequestContext;
    }

    public AbsSocketClient getSocketClient() {
        return mSocketClient;
    }

    /**
     * 执行Queue中等待发送的请求
     */
    public void executeAllRequestContext() {
        Logger.d("执行队列中的所有请求");
        List<RequestContext> prepareExecuteList = getRequestContext(new Filter() {
            @Override
            public boolean filter(RequestContext context) {
                // A context already marked sent by bit 4 is skipped, so a reconnect does not
                // resend a request that went out on an earlier connection.
                return (context.getFlags() & 1) != 0 && (context.getFlags() & 4) == 0;
            }
        });
        for (RequestContext context : prepareExecuteList) {
            sendRequest(context);
        }
    }


    @Override
    public void connected(SocketConnection connection) {
        // Each new connection replays pending requests, including those held back by bit 0x10.
        executeAllRequestContext();
    }

    @Override
    public void reconnectingIn(int seconds) {

    }


    @Override
    public void connectionClosed() {

    }

    @Override
    public void connectionClosedOnError(Exception e) {

    }
}
