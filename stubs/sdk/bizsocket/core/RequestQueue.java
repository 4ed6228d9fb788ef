// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): sends the
// socket's requests and hands each received packet to the request it answers (same command and
// packet ID) and to the handlers subscribed to its command.
package bizsocket.core;

import android.util.Log;

import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class RequestQueue implements PacketListener {
    private static final String TAG = "bizsocket";

    private final AbstractBizSocket bizSocket;
    private final List<RequestContext> requestContexts = new CopyOnWriteArrayList<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final List<SerialSignal> serialSignals = new CopyOnWriteArrayList<>();
    private final List<AbstractSerialContext> serialContexts = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "bizsocket-request-timeout");
            thread.setDaemon(true);
            return thread;
        }
    });

    public RequestQueue(AbstractBizSocket bizSocket) {
        this.bizSocket = bizSocket;
        bizSocket.getSocketConnection().addPacketListener(this);
    }

    public void addSerialSignal(SerialSignal serialSignal) {
        serialSignals.add(serialSignal);
    }

    /**
     * Answers the request from the cache, lets the interceptors take it, or sends it (queued by
     * the connection until it is connected) and waits for its reply until the read timeout.
     */
    void addRequestContext(final RequestContext context) {
        final int command = context.getRequest().command();
        ResponseHandler handler = context.getResponseHandler();
        Packet cached = bizSocket.getCacheManager().get(command);
        if (cached != null) {
            if (handler != null) {
                handler.sendSuccessMessage(command, context.getRequest().body(), cached);
            }
            return;
        }
        boolean intercepted;
        try {
            intercepted = bizSocket.getInterceptorChain().invokePostRequestHandle(context);
        } catch (Exception e) {
            Log.w(TAG, "request interceptor failed", e);
            intercepted = false;
        }
        if (intercepted) {
            onRequestIntercepted(context);
            if (handler != null) {
                handler.sendFailureMessage(command, new RequestInterceptedException("request " + command + " intercepted"));
            }
            return;
        }
        for (SerialSignal signal : serialSignals) {
            if (signal.getEntranceCommand() == command) {
                serialContexts.add(newSerialContext(signal, context));
                break;
            }
        }
        requestContexts.add(context);
        context.timeout = timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (remove(context)) {
                    ResponseHandler handler = context.getResponseHandler();
                    if (handler != null) {
                        handler.sendFailureMessage(command, new SocketTimeoutException("request " + command + " timed out"));
                    }
                }
            }
        }, bizSocket.getConfiguration().getReadTimeout(), TimeUnit.SECONDS);
        bizSocket.getSocketConnection().sendPacket(context.getRequestPacket());
    }

    /**
     * Drops the waiting requests with this tag or handler; their handlers hear nothing more.
     */
    void cancel(Object tagOrResponseHandler) {
        for (RequestContext context : requestContexts) {
            if (tagOrResponseHandler != null && (tagOrResponseHandler.equals(context.getRequest().tag())
                    || tagOrResponseHandler.equals(context.getResponseHandler()))) {
                remove(context);
            }
        }
    }

    void subscribe(Object tag, int command, ResponseHandler handler) {
        for (Subscription subscription : subscriptions) {
            if (subscription.command == command && subscription.handler == handler && subscription.tag == tag) {
                return;
            }
        }
        subscriptions.add(new Subscription(tag, command, handler));
    }

    /**
     * Ends the subscriptions with this tag or handler.
     */
    void unsubscribe(Object tagOrResponseHandler) {
        List<Subscription> ended = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            if (tagOrResponseHandler != null && (tagOrResponseHandler.equals(subscription.tag)
                    || tagOrResponseHandler.equals(subscription.handler))) {
                ended.add(subscription);
            }
        }
        subscriptions.removeAll(ended);
    }

    @Override
    public void onSendSuccessful(Packet packet) {
    }

    /**
     * A received packet passes the serial contexts (which may hold it or turn it into their
     * request's reply), the response interceptors, the cache, and is then dispatched.
     */
    @Override
    public void processPacket(Packet packet) {
        for (AbstractSerialContext serialContext : serialContexts) {
            if (serialContext.shouldProcess(this, packet)) {
                packet = serialContext.processPacket(this, packet);
                if (packet == null) {
                    return;
                }
                serialContexts.remove(serialContext);
                break;
            }
        }
        boolean intercepted = false;
        try {
            intercepted = bizSocket.getInterceptorChain().invokePostResponseHandle(packet.getCommand(), packet);
        } catch (Exception e) {
            Log.w(TAG, "response interceptor failed", e);
        }
        // kept only once the interceptors have rewritten it, as a cached reply may be read at once
        bizSocket.getCacheManager().onReceivePacket(packet);
        if (!intercepted) {
            dispatchPacket(packet);
        }
    }

    /**
     * Gives the packet to the request it answers, which then leaves the queue, and to every other
     * handler subscribed to its command.
     */
    public void dispatchPacket(Packet packet) {
        packet.onDispatch();
        int command = packet.getCommand();
        ResponseHandler answered = null;
        for (RequestContext context : requestContexts) {
            if (context.getRequest().command() == command
                    && context.getRequestPacket().getPacketID().equals(packet.getPacketID())) {
                if (remove(context)) {
                    answered = context.getResponseHandler();
                    if (answered != null) {
                        answered.sendSuccessMessage(command, context.getRequest().body(), packet);
                    }
                }
                break;
            }
        }
        for (Subscription subscription : subscriptions) {
            if (subscription.command == command && subscription.handler != answered) {
                subscription.handler.sendSuccessMessage(command, null, packet);
            }
        }
    }

    /**
     * Called when an interceptor kept a request from being sent, before its handler hears of it.
     */
    protected void onRequestIntercepted(RequestContext context) {
    }

    private boolean remove(RequestContext context) {
        if (!requestContexts.remove(context)) {
            return false;
        }
        if (context.timeout != null) {
            context.timeout.cancel(false);
        }
        for (AbstractSerialContext serialContext : serialContexts) {
            if (serialContext.getRequestContext() == context) {
                serialContexts.remove(serialContext);
            }
        }
        return true;
    }

    private static AbstractSerialContext newSerialContext(SerialSignal signal, RequestContext context) {
        try {
            return signal.getSerialContextType()
                    .getConstructor(SerialSignal.class, RequestContext.class)
                    .newInstance(signal, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + signal.getSerialContextType(), e);
        }
    }

    private static class Subscription {
        final Object tag;
        final int command;
        final ResponseHandler handler;

        Subscription(Object tag, int command, ResponseHandler handler) {
            this.tag = tag;
            this.command = command;
            this.handler = handler;
        }
    }
}
