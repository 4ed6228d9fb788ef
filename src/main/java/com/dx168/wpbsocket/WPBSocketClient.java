/*
 * Manages a socket connection whose setup has two modes. In HTTP mode, a config URL is asked for
 * the host, port and session data, and then the socket opens and authenticates with WEBSOCKET.
 * Otherwise, the socket opens directly and authenticates with WEBSOCKET2, whose reply supplies the
 * session data. Bit 4 of mFlags is set only after authentication succeeds, and isConnected depends
 * on it. Bit 0x10 is set by a response interceptor on code 1078 and cleared by a LOGIN
 * notification or a visitor connect; while it is set, request() drops commands that are not in the
 * ignore set.
 */
package com.dx168.wpbsocket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dx168.framework.dxsocket.AbsSocketClient;
import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.Configuration;
import com.dx168.framework.dxsocket.Interceptor;
import com.dx168.framework.dxsocket.PacketFactory;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.RequestQueue;
import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.http.OKHttpCallback;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.JsonUtils;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.MD5Util;
import com.dx168.framework.utils.TelephoneUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class WPBSocketClient extends AbsSocketClient<WPBCmd> implements Constants {

    /**
     * request() lets commands in this set through even while the expired bit is set, so the
     * authentication handshake, heartbeat, login and registration codes and the market and quote
     * queries keep working on an expired session.
     */
    private static final Set<WPBCmd> IGNORE_EXPIRED_CMD_SET = new HashSet<WPBCmd>() {{
        add(WPBCmd.WEBSOCKET);
        add(WPBCmd.WEBSOCKET2);
        add(WPBCmd.HEARTBEAT);
        add(WPBCmd.LOGIN_CODE);
        add(WPBCmd.REGIST_CODE);
        add(WPBCmd.QUERY_MARKET_STATE);
        add(WPBCmd.QUERY_SILVER_QUOTE);
        add(WPBCmd.LOGIN_FOR_ZP);
        add(WPBCmd.REGIST_FOR_ZP);
    }};

    /**
     * Created once in the constructor and returned by createPacketFactory. It is handed the
     * current DxSocketBean whenever a reply supplies one and again before each request.
     */
    private final WPBPacketFactory mPacketFactory;

    private OnSessionTimeoutListener mOnSessionTimeoutListener;
    /**
     * Callback from the latest connect call. It learns the outcome of the authentication request,
     * not of the socket open, and is null when connect was called without one.
     */
    private ResponseHandler mConnectResponseHandler;

    /**
     * Timestamp of the newest connect attempt. Each config request captures its own copy, and its
     * callbacks return early once a newer attempt has changed this field, so only the newest reply
     * updates state or schedules a retry.
     */
    private long mLastConnectMillis;
    private String mKeyString;
    private boolean mVisitor;
    /**
     * Filled from the config reply or the WEBSOCKET2 reply, with keyString and visitor set
     * locally. It stays null until the first such reply, and while null the expiry check in
     * request() and the interceptor's expiry handling are both skipped.
     */
    private DxSocketBean mDxSocketBean;
    private OnGroupsChangedListener mOnGroupsChangedListener;

    // 0x10: session expired, 4: websocket authenticated
    private int mFlags;

    /**
     * The default constructor binds to the looper of the thread that creates the client, so the
     * interceptor's flag update and every config request and retry run on that thread.
     */
    private Handler mHandler = new Handler();

    public WPBSocketClient(Context context, Configuration configuration) {
        super(context, configuration);

        mPacketFactory = new WPBPacketFactory(this);
    }

    /**
     * Passes null context and configuration, so init() must supply both before connecting.
     */
    public WPBSocketClient() {
        this(null, null);
    }

    /**
     * Besides setting context and configuration, installs the only code in this class that sets
     * the expired bit (the interceptor) and the handler that clears it on a LOGIN notification.
     */
    public void init(Context context, Configuration configuration) {
        setContext(context);
        setConfig(configuration);

        getInterceptorChain().addInterceptor(new Interceptor() {
            @Override
            public boolean postRequestHandle(RequestContext requestContext) throws Exception {
                return false;
            }

            @Override
            public boolean postResponseHandle(Command command, Packet packet) throws Exception {
                // A code of 1078 marks the session expired only when a bean exists, the session is
                // not a visitor's and the response is not the WEBSOCKET2 reply. The flag change
                // and listener call are posted, so they take effect later on mHandler's thread.
                if (getResCode(packet.getContent()) == 1078) {
                    Logger.e("command." + "LOGIN" + " expired command: " + command.toString());
                    if (mDxSocketBean != null && !mVisitor && command != WPBCmd.WEBSOCKET2) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFlags = mFlags | 0x10;
                                if (mOnSessionTimeoutListener != null) {
                                    mOnSessionTimeoutListener.onSessionTimeout();
                                }
                            }
                        });
                    }
                }
                return false;
            }

            // Returns -1 when the content is not valid JSON or has no "code" field. For example,
            // {"code":1078} gives 1078 and {"msg":"x"} gives -1.
            public int getResCode(String string) {
                JSONObject object = null;
                int code = -1;
                try {
                    object = NBSJSONObjectInstrumentation.init(string);
                    if (object.has("code")) {
                        code = object.getInt("code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return code;
            }
        });

        // A server LOGIN notification clears the expired bit, so commands outside the ignore set
        // are sent again; failures are ignored.
        registerNotify(this, WPBCmd.LOGIN, new WPBResponseHandler() {
            @Override
            public void onFailure(WPBCmd command, Throwable throwable) {

            }

            @Override
            public void onSuccess(WPBCmd command, int code, String response, Object responseObject) {
                Logger.d(TAG, "收到登录通知");
                mFlags = mFlags & (~0x10);
            }
        });
    }

    @Override
    protected PacketFactory createPacketFactory() {
        return mPacketFactory;
    }

    @Override
    protected RequestQueue createRequestQueue(AbsSocketClient client) {
        return new WPBRequestQuoue(client);
    }

    @Override
    public WPBConfig getConfiguration() {
        return (WPBConfig) super.getConfiguration();
    }

    @Override
    public void doPreReConnect() {
        super.doPreReConnect();
        // On reconnect a visitor sends a null key, which makes connect fall back to the device id
        // again; before any bean was received the stored key and visitor state are used.
        if (mDxSocketBean != null) {
            connect(mDxSocketBean.visitor ? null : mDxSocketBean.keyString, null, true);
        } else {
            connect(mVisitor ? null : mKeyString, null, true);
        }
    }

    public synchronized void connect(String keystring) {
        connect(keystring, null);
    }

    public synchronized void connect(String keystring, ResponseHandler callback) {
        connect(keystring, callback, false);
    }

    /**
     * A null or empty key makes this a visitor connect using the encoded device id as the key.
     * Restamping mLastConnectMillis makes any pending config reply stale. In non-HTTP mode, key
     * and visitor are stored here because sendWebsocketWith8888 reads them after the socket opens.
     */
    private synchronized void connect(String keystring, ResponseHandler callback, boolean isPreReConnectInvoke) {
        Logger.e("connect .......");
        boolean visitor = false;
        if (TextUtils.isEmpty(keystring)) {
            visitor = true;
            keystring = TelephoneUtil.getEncodedDeviceId(mContext);
        }

        mLastConnectMillis = System.currentTimeMillis();
        mConnectResponseHandler = callback;
        timeout = 1;
        if (getConfiguration().isHttpMode()) {
            sendConfigRequest(mLastConnectMillis, keystring, visitor, isPreReConnectInvoke);
        } else {
            mKeyString = keystring;
            mVisitor = visitor;
            connect();
        }
    }

    /**
     * Timeout passed to ConfigRequestTask. It is reset to 1 by each connect call and grows by one
     * after each failed config request.
     */
    private int timeout = 1;

    /**
     * Retry task that restamps mLastConnectMillis and resends the config request with the stored
     * key and visitor state.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mLastConnectMillis = System.currentTimeMillis();
            sendConfigRequest(mLastConnectMillis, mKeyString, mVisitor, false);
        }
    };

    /**
     * The md5key field is the MD5 of the key concatenated with the configuration's connect key. An
     * empty connect URL throws before any state is changed; otherwise key and visitor are stored
     * and the HTTP call is posted to mHandler.
     */
    private void sendConfigRequest(final long connectMillis, final String keyString, final boolean visitor, boolean isPreReConnectInvoke) {
        //http connect websocket
        final JSONObject json = new JSONObject();
        try {
            json.put("keystring", keyString);
            json.put("clientversion", getConfiguration().getClientVersion());
            json.put("clienttype", getConfiguration().getClientType());
            json.put("md5key", MD5Util.encode(keyString + getConfiguration().getConnectKey()));
            json.put("visitor", visitor ? 1 : 0);
            json.put("encryptflag", 0);
            json.put("deviceId", TelephoneUtil.getEncodedDeviceId(mContext));
            json.put("channel", getConfiguration().getChannel());
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        if (TextUtils.isEmpty(getConfiguration().getConnectUrl())) {
            throw new RuntimeException("connect url is empty....");
        }

        Logger.e("sendConfigRequest start");
        Logger.d("config url: " + getConfiguration().getConnectUrl());

        mKeyString = keyString;
        mVisitor = visitor;

        // Cancels a scheduled retry so an older attempt cannot restamp mLastConnectMillis and take
        // over from this one.
        mHandler.removeCallbacks(runnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The whole JSON body is URL-encoded into the p query parameter.
                String url = getConfiguration().getConnectUrl() + "?p=" + URLEncoder.encode(json.toString());
                new ConfigRequestTask(url).setTimeout(timeout).execute(new OKHttpCallback<DxSocketBean>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String responseString, DxSocketBean dxSocketBean) {
                        Logger.e("sendConfigRequest onSuccess: " + responseString);
                        // Ignores the reply if a newer connect or retry has changed the timestamp
                        // since this request was sent.
                        if (connectMillis != mLastConnectMillis) {
                            return;
                        }

                        // The bean keeps the key and visitor state for doPreReConnect and
                        // sendWebsocketWithHttpMode. Host and port from the reply are set before
                        // connect() so the socket targets the returned endpoint.
                        mDxSocketBean = dxSocketBean;
                        mDxSocketBean.keyString = keyString;
                        mDxSocketBean.visitor = visitor;
                        mPacketFactory.setDxSocketBean(mDxSocketBean);

                        getConfiguration().setHost(dxSocketBean.websocketip);
                        getConfiguration().setPort(dxSocketBean.websocketport);
                        Logger.d("response: " + String.valueOf(mDxSocketBean));
                        connect();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Logger.e("sendConfigRequest onFailure: " + (e != null ? e.getMessage() : ""));
                        if (connectMillis != mLastConnectMillis) {
                            return;
                        }
                        // Each failure adds one to the timeout and retries after 2000 ms: the
                        // first failure gives 2, the second 3. This continues until a reply
                        // succeeds or a newer connect changes the timestamp.
                        timeout++;
                        mHandler.postDelayed(runnable, 2 * 1000);
                    }
                });
            }
        });
    }

    @Override
    public void disconnect() {
        // Clears the authenticated bit before the base disconnect, so isConnected reports false at
        // once.
        mFlags = mFlags & (~4);
        super.disconnect();
    }

    @Override
    public boolean isConnected() {
        // An open socket alone is not enough; this is true only after an authentication reply has
        // set bit 4.
        return super.isConnected() && (mFlags & 4) != 0;
    }

    @Override
    protected void onSocketConnected() {
        super.onSocketConnected();
        // A visitor connect clears the expired bit; the interceptor never sets it for visitors.
        if (mVisitor) {
            mFlags = mFlags & (~0x10);
        }
        if (getConfiguration().isHttpMode()) {
            // Which mode is used decides whether session data already exists (HTTP mode) or
            // arrives with the authentication reply.
            sendWebsocketWithHttpMode();    //发送登录验证
        } else {
            sendWebsocketWith8888();      //发送登录验证
        }
    }

    @Override
    public RequestContext buildRequestContext(Object ui, WPBCmd command, JSONObject json, ResponseHandler callback) {
        RequestContext context = super.buildRequestContext(ui, command, json, callback);
        // The two authentication commands get the 0x10 bit cleared in their RequestContext flags.
        // These flags belong to the request, not to mFlags.
        if (command == WPBCmd.WEBSOCKET || command == WPBCmd.WEBSOCKET2) {
            context.setFlags(context.getFlags() & ~0x10);
        }
        return context;
    }

    @Override
    public void request(Object ui, WPBCmd command, JSONObject json, ResponseHandler callback) {
        // Refreshes the packet factory with the current bean before every request.
        if (mDxSocketBean != null) {
            mPacketFactory.setDxSocketBean(mDxSocketBean);
        }
        boolean commandIgnore = IGNORE_EXPIRED_CMD_SET.contains(command);
        // A request is blocked only when a bean with a non-empty key exists, the expired bit is
        // set and the command is not in the ignore set. Nothing is sent, and the callback receives
        // start and finish with no success or failure; a null callback here would throw.
        if (mDxSocketBean != null && !TextUtils.isEmpty(mDxSocketBean.keyString) && isExpired() && !commandIgnore) {
            Logger.d(TAG, "登录已过期，不能发送请求: " + command + " params: " + json);
            callback.sendStartMessage();
            callback.sendFinishMessage();
        } else {
            super.request(ui, command, json, callback);
        }
    }

    public boolean isExpired() {
        return (mFlags & 0x10) != 0;
    }

    public void setOnSessionTimeoutListener(OnSessionTimeoutListener onSessionTimeoutListener) {
        this.mOnSessionTimeoutListener = onSessionTimeoutListener;
    }

    public void setOnGroupsChangedListener(OnGroupsChangedListener onGroupsChangedListener) {
        this.mOnGroupsChangedListener = onGroupsChangedListener;
    }

    public String getKeyString() {
        return mKeyString;
    }

    /**
     * Reads the key from mDxSocketBean, which in HTTP mode was set by the config reply before
     * connect() opened the socket.
     */
    private void sendWebsocketWithHttpMode() {
        //向socket服务器发送认证
        JSONObject detail = new JSONObject();
        try {
            detail.put("keystring", mDxSocketBean.keyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(WPBCmd.WEBSOCKET, detail, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                // Clears the authenticated bit while authentication is in flight, so isConnected
                // stays false until the reply.
                mFlags = mFlags & (~4);
            }

            @Override
            public void onFailure(WPBCmd command, Throwable throwable) {
                if (mConnectResponseHandler != null) {
                    mConnectResponseHandler.sendFailureMessage(command, throwable);
                }
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String response, JSONObject responseObject) {
                mFlags = mFlags | 4;
                startHeartBeat();

                // optString yields an empty string when the reply has no "groups" field, so the
                // listener never gets null from here.
                String groups = responseObject.optString("groups");
                if (mOnGroupsChangedListener != null) {
                    mOnGroupsChangedListener.onGroupsChanged(groups);
                }
                if (mConnectResponseHandler != null) {
                    mConnectResponseHandler.sendSuccessMessage(command, responseObject.toString());
                }
            }
        });
    }

    private void sendWebsocketWith8888() {
        // Captures key and visitor when the request is sent, so the bean built from the reply
        // records the values actually used even if a later connect changes the fields.
        final String keyString = mKeyString;
        final boolean visitor = mVisitor;

        //向socket服务器发送认证
        JSONObject json = new JSONObject();
        try {
            json.put("keystring", keyString);
            json.put("clientversion", getConfiguration().getClientVersion());
            json.put("clienttype", getConfiguration().getClientType());
            json.put("visitor", mVisitor ? 1 : 0);
            json.put("encryptflag", 0);
            json.put("md5key", MD5Util.encode(keyString + getConfiguration().getConnectKey()));
            json.put("deviceId", TelephoneUtil.getEncodedDeviceId(mContext));
            json.put("os", "Android," + DeviceUtil.getCurrentVersionName(mContext));
            json.put("channel", getConfiguration().getChannel());
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        Logger.e("sendWebsocketWith8888 start");

        request(WPBCmd.WEBSOCKET2, json, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                mFlags = mFlags & (~4);
            }

            @Override
            public void onFailure(WPBCmd command, Throwable throwable) {
                if (mConnectResponseHandler != null) {
                    mConnectResponseHandler.sendFailureMessage(command, throwable);
                }
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String response, JSONObject responseObject) {
                // Unlike HTTP mode, the session bean comes from the authentication reply itself
                // and is then given to the packet factory before the heartbeat starts.
                mDxSocketBean = JsonUtils.jsonToObject(responseObject.toString(), DxSocketBean.class);
                mDxSocketBean.keyString = keyString;
                mDxSocketBean.visitor = visitor;
                mPacketFactory.setDxSocketBean(mDxSocketBean);
                mFlags = mFlags | 4;
                startHeartBeat();
                String groups = mDxSocketBean.groups;
                if (mOnGroupsChangedListener != null) {
                    mOnGroupsChangedListener.onGroupsChanged(groups);
                }
                if (mConnectResponseHandler != null) {
                    mConnectResponseHandler.sendSuccessMessage(command, responseObject.toString());
                }
            }
        });
    }

    /**
     * Receives the groups string from each successful authentication reply.
     */
    public interface OnGroupsChangedListener {
        void onGroupsChanged(String groups);
    }

    /**
     * Called on mHandler's thread when a 1078 response marks a non-visitor session expired.
     */
    public interface OnSessionTimeoutListener {
        void onSessionTimeout();
    }
}
