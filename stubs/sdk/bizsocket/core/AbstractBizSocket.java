// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): a business
// socket over one TCP connection: requests answered by their replies, subscriptions to pushes,
// interceptors, a reply cache and reconnection.
package bizsocket.core;

import android.util.Log;

import bizsocket.core.cache.CacheManager;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.Request;
import bizsocket.tcp.SocketConnection;

public abstract class AbstractBizSocket {
    private static final String TAG = "bizsocket";

    private Configuration configuration;
    private final InterceptorChain interceptorChain = new InterceptorChain();
    private final CacheManager cacheManager = new CacheManager();
    private final PacketFactory packetFactory;
    private final SocketConnection socketConnection;
    private final RequestQueue requestQueue;

    /**
     * The connection and the queue are made here and last for the socket's life; connect() and
     * disconnect() open and close the TCP connection under them.
     */
    public AbstractBizSocket(Configuration configuration) {
        this.configuration = configuration;
        packetFactory = createPacketFactory();
        socketConnection = new SocketConnection(packetFactory, new Runnable() {
            @Override
            public void run() {
                doReconnect();
            }
        });
        requestQueue = createRequestQueue(this);
    }

    protected abstract PacketFactory createPacketFactory();

    public abstract RequestQueue createRequestQueue(AbstractBizSocket bizSocket);

    /**
     * Opens the connection to the configured host and port, closing any earlier one; blocks until
     * connected and throws when that fails.
     */
    public void connect() throws Exception {
        if (configuration.isLogEnable()) {
            Log.d(TAG, "connect " + configuration.getHost() + ":" + configuration.getPort());
        }
        socketConnection.connect(configuration.getHost(), configuration.getPort(),
                configuration.getReadTimeout(), configuration.getHeartbeat());
    }

    /**
     * Closes the connection for good: no reconnection follows.
     */
    public void disconnect() {
        if (configuration != null && configuration.isLogEnable()) {
            Log.d(TAG, "disconnect");
        }
        socketConnection.disconnect();
    }

    public boolean isConnected() {
        return socketConnection.isConnected();
    }

    /**
     * Sends the request; its handler gets the reply (or the failure) on the reader thread.
     *
     * @return the request's tag
     */
    public Object request(Request request, ResponseHandler responseHandler) {
        requestQueue.addRequestContext(new RequestContext(request, packetFactory.getRequestPacket(request), responseHandler));
        return request.tag();
    }

    /**
     * Hands the handler every packet of that command received from now on.
     */
    public void subscribe(Object tag, int command, ResponseHandler responseHandler) {
        requestQueue.subscribe(tag, command, responseHandler);
    }

    public void unsubscribe(Object tagOrResponseHandler) {
        requestQueue.unsubscribe(tagOrResponseHandler);
    }

    /**
     * Drops the waiting requests with this tag or handler.
     */
    public void cancel(Object tagOrResponseHandler) {
        requestQueue.cancel(tagOrResponseHandler);
    }

    /**
     * Called by the connection when a reconnection is due: connects again, and on failure asks
     * for the next attempt.
     */
    public void doReconnect() {
        try {
            connect();
        } catch (Exception e) {
            if (configuration.isLogEnable()) {
                Log.d(TAG, "reconnect failed", e);
            }
            socketConnection.triggerReconnect();
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public SocketConnection getSocketConnection() {
        return socketConnection;
    }

    public PacketFactory getPacketFactory() {
        return packetFactory;
    }

    public InterceptorChain getInterceptorChain() {
        return interceptorChain;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }
}
