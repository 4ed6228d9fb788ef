/*
 * Base client for a command-based socket protocol. Requests and notification subscriptions are
 * wrapped in RequestContext objects and held in one RequestQueue, which is attached to each new
 * connection as both connection and packet listener. connect tears down any old connection, builds
 * a plain or SSL connection from the Configuration with a fresh ReconnectionManager, opens it on a
 * background thread, then posts onSocketConnected to the handler. Contexts carry bit flags: 1
 * marks a request, 2 a notification registration. Connection listeners are stored per group and
 * copied onto every new connection; subclasses supply the PacketFactory.
 */
package com.dx168.framework.dxsocket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.dxsocket.tcp.ReconnectionManager;
import com.dx168.framework.dxsocket.tcp.SSLSocketConnection;
import com.dx168.framework.dxsocket.tcp.SocketConnection;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class AbsSocketClient<CMD extends Command> implements SocketClient<CMD> {

    /**
     * Uses the runtime subclass's simple name, so log tags name the concrete client.
     */
    protected String TAG = getClass().getSimpleName();

    protected InterceptorChain mInterceptorChain;

    protected Context mContext;

    protected Configuration mConfig;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the client, so the
     * client must be constructed on the main thread for onSocketConnected to run there.
     */
    protected Handler mUiHandler = new Handler();

    /**
     * Keys are caller-chosen group objects; values are the listeners that connect attaches to
     * every connection it builds.
     */
    protected Map<Object, List<ConnectionListener>> mConnectionListenerMap = new ConcurrentHashMap<>();

    protected RequestQueue mRequestQueue;
    protected ReconnectionManager mReManager;
    protected PacketFactory mPacketFactory;
    protected SocketConnection mScn;

    public AbsSocketClient(Context applicationContext, Configuration configuration) {
        mContext = applicationContext;
        mConfig = configuration;
        mInterceptorChain = new DefaultInterceptorChain();
        mRequestQueue = createRequestQueue(this);
    }

    public AbsSocketClient() {
        // Leaves context and configuration null; setConfig must be called before connect, which
        // reads host, port, SSL and heartbeat from it.
        this(null, null);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setConfig(Configuration configuration) {
        this.mConfig = configuration;
    }

    protected abstract PacketFactory createPacketFactory();

    protected RequestQueue createRequestQueue(AbsSocketClient socketService) {
        return new DefaultRequestQueue(this);
    }

    protected void onSocketConnected() {

    }

    public SocketConnection initSocketConnection() {
        // Both variants take the current ReconnectionManager, so connect has to create it first,
        // as it does.
        if(mConfig.isUseSSL()) {
            return new SSLSocketConnection(mConfig.getHost(), mConfig.getPort(), mReManager);
        }
        return new SocketConnection(mConfig.getHost(), mConfig.getPort(), mReManager);
    }

    private void putAllConnectionListener(SocketConnection scn) {
        List<ConnectionListener> allConnectionListener = getAllConnectionListener();
        for (ConnectionListener connectionListener : allConnectionListener) {
            scn.addConnectionListener(connectionListener);
        }
    }

    public List<ConnectionListener> getAllConnectionListener() {
        List<ConnectionListener> list = new ArrayList<>();
        for (Map.Entry<Object, List<ConnectionListener>> entry : mConnectionListenerMap.entrySet()) {
            list.addAll(entry.getValue());
        }
        return list;
    }

    @Override
    public void connect() {
        // Disconnecting first retires the previous ReconnectionManager and connection, so a
        // repeated connect replaces the earlier socket rather than adding another.
        disconnect();
        initReConnectManager();
        mScn = initSocketConnection();
        // getPacketFactory creates the factory lazily; a null factory aborts here, after the old
        // connection has already been closed.
        if(getPacketFactory() == null) {
            throw new IllegalStateException("packetFactory is null");
        }
        mScn.setPacketFactory(getPacketFactory());
        mScn.setHeartbeat(mConfig.getHeartbeat() * 1000);
        mScn.addConnectionListener(mRequestQueue);
        mScn.addPacketListener(mRequestQueue);
        putAllConnectionListener(mScn);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the field rather than a local copy, so a disconnect that ran in the
                // meantime and cleared mScn stops this connect attempt.
                if(mScn != null) {
                    mScn.connect();
                    // onSocketConnected runs on the handler's thread once mScn.connect() returns;
                    // it is the empty hook that subclasses override.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSocketConnected();
                        }
                    });

                }
            }
        }).start();
    }

    private void initReConnectManager() {
        mReManager = new ReconnectionManager();
        mReManager.setPreReConnect(new ReconnectionManager.PreReConnect() {
            @Override
            public void doPreReConnect() {
                // Each reconnect attempt goes through connect, which retires this manager and
                // builds a fresh manager and connection.
                AbsSocketClient.this.doPreReConnect();
            }
        });
    }

    public void doPreReConnect() {
        connect();
    }

    public void startHeartBeat() {
        if(isConnected()) {
            mScn.startHeartBeat();
        }
    }

    @Override
    public void disconnect() {
        Logger.d("断开连接");
        if(mReManager != null) {
            // Marks the manager done and detaches its callback, so this manager no longer has a
            // path back into connect.
            mReManager.setDone(true);
            mReManager.setPreReConnect(null);
            mReManager = null;
        }
        Log.e(TAG, "socket initSocketConnection");
        try {
            if(mScn != null) {
                mScn.disconnect();
                mScn = null;
                Log.e(TAG, "socket disconnet test");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 

    protected void cancelAllRequest() {
        // flag 1: request context, flag 2: notify context
        mRequestQueue.clear(new Filter() {
            @Override
            public boolean filter(RequestContext requestContext) {
                // Flag 1 contexts are requests, and each one gets cancelRequest, including any
                // context that carries both flags.
                if((requestContext.getFlags() & 1) != 0) {
                    requestContext.cancelRequest();
                }
                // Returns false exactly for contexts with flag 2, so the filter tells clear which
                // contexts are notification registrations and which are plain requests.
                return (requestContext.getFlags() & 2) == 0;
            }
        });
    }

    @Override
    public void request(CMD cmd, JSONObject params, ResponseHandler responseHandler) {
        // A null group means the request cannot later be removed by unregisterNotify, whose filter
        // skips contexts without a group.
        request(null, cmd, params, responseHandler);
    }

    @Override
    public void request(Object group, CMD cmd, JSONObject params, ResponseHandler responseHandler) {
        RequestContext requestContext = buildRequestContext(group, cmd, params, responseHandler);
        addRequestContext(requestContext);
    }

    protected void addRequestContext(RequestContext requestContext) {
        mRequestQueue.addRequestContext(requestContext);
    }

    protected void addNotifyContext(RequestContext notifyContext) {
        mRequestQueue.addRequestContext(notifyContext);
    }

    @Override
    public void registerNotify(final Object group, CMD[] notifyCMD, final ResponseHandler notifyHandler) {
        // A null handler makes this method do nothing.
        if(notifyHandler != null) {
            List<RequestContext> requestContexts = mRequestQueue.getRequestContext(new Filter() {
                @Override
                public boolean filter(RequestContext requestContext) {
                    // Matches only notify-only contexts (flag 2 set, flag 1 clear) that already
                    // use this same handler, compared with equals.
                    return requestContext != null && notifyHandler != null && requestContext.getResponseHandler() != null
                            && requestContext.getResponseHandler().equals(notifyHandler) && (requestContext.getFlags() & 2) != 0 && (requestContext.getFlags() & 1) == 0;
                }
            });
            if(requestContexts != null && requestContexts.size() > 0 && requestContexts.get(0) != null) {
                // Reusing the first match moves that handler's registration to the new group and
                // hands it the new commands, instead of queueing a second context for the same
                // handler. The context then no longer belongs to its old group for
                // unregisterNotify.
                RequestContext requestContext = requestContexts.get(0);
                requestContext.setGroup(group);
                requestContext.addNotifyCommands(notifyCMD);
            } else {
                RequestContext notifyContext = buildNotifyContext(group, notifyCMD, notifyHandler);
                addNotifyContext(notifyContext);
            }

        }
    }


    @Override
    public void registerNotify(final Object group, CMD notifyCMD, final ResponseHandler notifyHandler) {
        // Wraps the single command in a one-element array; the cast to CMD[] compiles because
        // generics are erased, and the array's runtime type is Command[].
        registerNotify(group, (CMD[]) new Command[]{notifyCMD}, notifyHandler);
    }

    @Override
    public void unregisterNotify(final Object group) {
        List<RequestContext> requestContexts = mRequestQueue.getRequestContext(new Filter() {
            @Override
            public boolean filter(RequestContext requestContext) {
                // Matches by group equals, and a null group matches nothing. Both requests and
                // notification registrations in the group are removed.
                return requestContext != null && group != null && requestContext.getGroup() != null
                        && requestContext.getGroup().equals(group);
            }
        });
        if(requestContexts != null) {
            mRequestQueue.removeRequestContexts(requestContexts);
        }
    }

    @Override
    public boolean isConnected() {
        // True only while a connection object exists and reports its socket open; after a
        // disconnect that completes, mScn is null and this returns false.
        return mScn != null && !mScn.isSocketClosed();
    }

    public Handler getUiThreadHandler() {
        return mUiHandler;
    }

    public void addConnectionListener(Object group, ConnectionListener connectionListener) {
        if(group == null) {
            throw new RuntimeException("group con not be null");
        }
        if(connectionListener == null) {
            throw new RuntimeException("connectionListener con not be null");
        }
        List<ConnectionListener> connectionListeners = mConnectionListenerMap.get(group);
        if(connectionListeners == null) {
            connectionListeners = new ArrayList<>();
            mConnectionListenerMap.put(group, connectionListeners);
        }
        connectionListeners.add(connectionListener);
        // A listener added while the client is already connected is attached to the live
        // connection and told about it at once; otherwise the next connect attaches it.
        if(isConnected()) {
            mScn.addConnectionListener(connectionListener);
            connectionListener.connected(mScn);
        }
    }

    public void removeConnectionListener(Object group) {
        if(group != null) {
            // Only drops the group from the map; listeners already added to the current connection
            // stay on it until connect builds a new one.
            mConnectionListenerMap.remove(group);
        }
    }

    public InterceptorChain getInterceptorChain() {
        return mInterceptorChain;
    }

    public Configuration getConfiguration() {
        return mConfig;
    }

    public PacketFactory getPacketFactory() {
        // Created on first use and cached; if createPacketFactory returns null, it is called again
        // on the next call.
        if(mPacketFactory == null) {
            mPacketFactory = createPacketFactory();
        }
        return mPacketFactory;
    }

    public SocketConnection getSocketConnection() {
        return mScn;
    }

    public RequestContext buildNotifyContext(Object group, CMD[] cmd, ResponseHandler responseHandler) {
        // The group is mandatory for notifications, since unregisterNotify finds them only by
        // group.
        if(group == null) {
            throw new RuntimeException("group con not be null!!");
        }
        if(cmd == null) {
            throw new RuntimeException("command con not be null!!");
        }
        if(group == null) {
            throw new RuntimeException("notifyHandler con not be null!!");
        }
        RequestContext requestContext = new RequestContext();
        requestContext.setGroup(group);
        requestContext.addNotifyCommands(cmd);
        requestContext.setResponseHandler(responseHandler);
        // Flag 2 marks a notification registration, and both cancelAllRequest and registerNotify
        // test it.
        requestContext.setFlags(requestContext.getFlags() | 2);
        return requestContext;
    }

    public RequestContext buildRequestContext(Object group, CMD cmd, JSONObject params, ResponseHandler responseHandler) {
        if(cmd == null) {
            throw new RuntimeException("command con not be null!!");
        }
        RequestContext requestContext = new RequestContext();
        requestContext.setGroup(group);
        String paramsJson = null;
        PacketFactory packetFactory = getPacketFactory();
        Packet requestPacket = null;
        if(params != null) {
            // Parameters are serialized once to a JSON string and handed to the subclass's
            // PacketFactory, which builds the outgoing packet.
            paramsJson = params instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(params) : params.toString();
            requestPacket = packetFactory.buildRequestPacket(cmd, paramsJson);
        } else {
            // Without parameters an empty JSON object is still serialized, so each packet built
            // here carries a JSON body.
            JSONObject jsonObject = new JSONObject();
            paramsJson = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
            requestPacket = packetFactory.buildRequestPacket(cmd, paramsJson);
        }
        requestContext.setRequestPacket(requestPacket);
        requestContext.setResponseHandler(responseHandler);
        requestContext.setRequestCommand(cmd);
        // Flag 1 marks a request, and cancelAllRequest cancels contexts carrying it.
        requestContext.setFlags(requestContext.getFlags() | 1);
        return requestContext;
    }
}
