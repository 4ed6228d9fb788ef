/*
 * Manages a trading socket session on top of the bizsocket base class: it logs in with an account
 * and token, keeps the link alive and tears the session down. A login first opens the socket and
 * then sends a LOGIN request; on success it starts the library heartbeat, a market-status timer
 * and, on a fresh login, a session-expiry countdown plus response caching. The Handler and the
 * mFlags bit set are shared by the login, reconnect and timeout paths. Reconnects reuse the stored
 * account and token, so cancelLogin or logout must clear them to stop reconnecting with the old
 * session. User-conflict, logout and timeout events reach their listeners through the Handler.
 */
package com.dx168.ygsocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import bizsocket.core.AbstractBizSocket;
import bizsocket.core.Configuration;
import bizsocket.core.RequestQueue;
import bizsocket.core.ResponseHandler;
import bizsocket.core.cache.UseUtilReceiveCmdCacheStrategy;
import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.PacketListener;
import bizsocket.tcp.Request;

import com.dx168.framework.box.BizException;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.Logger;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YGSocketClient extends AbstractBizSocket implements Constants {
    private static final String TAG = YGSocketClient.class.getSimpleName();

    /**
     * Created with no Looper argument, so it binds to the thread that builds the client; listener
     * callbacks, heartbeat watchdogs and non-main-thread onStart calls all run there.
     */
    private final Handler mHandler = new Handler();

    private final BizPacketValidator mPacketValidator = new BizPacketValidator();

    private Context mContext;

    private OnUserConflictListener mOnUserConflictListener;

    private OnTradeLogoutListener mOnTradeLogoutListener;

    private OnTradeTimeoutListener mOnTradeTimeoutListener;

    private String mLoginacc;
    private String mToken;
    /**
     * Bit set of the FLAG_ constants from Constants; login and reconnect each set their own bit
     * and clear it when their attempt ends.
     */
    private int mFlags;
    /**
     * Default session length in milliseconds: 60 * 60 * 1000 = 3,600,000, one hour.
     */
    private long mTradeSessionTimeout = 60 * 60 * 1000;
    private boolean fromReconnect;

    /**
     * Holds the market-status timer so that a later login can cancel the previous one before
     * starting a new one.
     */
    private Timer mTimer;

    public YGSocketClient() {
        this(null);
    }


    public YGSocketClient(Configuration configuration) {
        super(configuration);
        getInterceptorChain().addInterceptor(new SortInterceptor());
        // Heartbeat watchdog: each HEARTBEAT packet that is sent arms a 60,000 ms check, and any
        // HEARTBEAT packet received cancels it. If no reply arrives within a minute,
        // mHeartBeatTraceRunnable reports a read/write error.
        getSocketConnection().addPacketListener(new PacketListener() {
            @Override
            public void onSendSuccessful(Packet packet) {
                if (packet.getCommand() == TradeCmd.HEARTBEAT.getValue()) {
                    mHandler.postDelayed(mHeartBeatTraceRunnable, 60000);
                }
            }

            @Override
            public void processPacket(Packet packet) {
                if (packet.getCommand() == TradeCmd.HEARTBEAT.getValue()) {
                    mHandler.removeCallbacks(mHeartBeatTraceRunnable);
                }
            }
        });
    }

    @Override
    protected PacketFactory createPacketFactory() {
        return new YGPacketFactory();
    }

    @Override
    public RequestQueue createRequestQueue(AbstractBizSocket bizSocket) {
        return new YGRequestQueue(bizSocket);
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the client does not hold on to an Activity
        // passed in here.
        mContext = context.getApplicationContext();
    }


    public void setTradeSessionTimeout(long tradeSessionTimeout) {
        this.mTradeSessionTimeout = tradeSessionTimeout;
    }

    public Observable<JSONObject> connect(final String loginacc, final String token) {
        // Work runs on the io scheduler and results are delivered on the Android main thread; the
        // attempt counts as a fresh login, so it resets the cache and the session timeout.
        return connect(loginacc, token, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<JSONObject> connectAndStartWatch(final String loginacc, final String token) {
        // Same as connect, but it passes true as the reconnect argument. A successful login
        // therefore keeps the existing cache and the running session timeout instead of resetting
        // them.
        return connect(loginacc, token, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

    }

    private Observable<JSONObject> connect(final String loginacc, final String token, final boolean fromReconnect) {

        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(final Subscriber<? super JSONObject> subscriber) {
                // With an empty account or token nothing is connected and no flag is set. The else
                // branch emits a ret -1 JSON object through onNext instead of an error.
                // doReconnect after cancelLogin lands here.
                if (!TextUtils.isEmpty(loginacc) && !TextUtils.isEmpty(token)) {
                    // 登录进行中
                    mFlags |= FLAG_LOGIN_PROCESS;
                    mLoginacc = loginacc;
                    mToken = token;
                    YGSocketClient.this.fromReconnect = fromReconnect;

                    if (YGSocketClient.this.fromReconnect && !fromReconnect) {
                        getSocketConnection().unbindReconnectionManager();
                    }
                    // A reconnect attempt binds the reconnection manager before connecting, so a
                    // failed connect below can still trigger another retry.
                    if (fromReconnect) {
                        getSocketConnection().bindReconnectionManager();
                    }

                    try {
                        connect();
                        getSocketConnection().bindReconnectionManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // For a reconnect, a connect failure immediately triggers the next retry;
                        // the error is also passed on to the subscriber.
                        if (fromReconnect) {
                            //重新连接时异常继续触发
                            getSocketConnection().triggerReconnect();
                        }
                        subscriber.onError(e);
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        params.put("loginacc", mLoginacc);
                        params.put("token", mToken);
                        // Without a context set through setContext, the client version is sent as
                        // an empty string.
                        if (mContext != null) {
                            params.put("clientversion", DeviceUtil.getCurrentVersionName(mContext));
                        } else {
                            params.put("clientversion", "");
                        }
                        params.put("clienttype", 1005);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getSocketConnection().clearWriteQuete();

                    Request request = new Request.Builder()
                            .tag(YGSocketClient.this)
                            .command(TradeCmd.LOGIN.getValue())
                            .utf8body(params.toString())
                            .build();
                    // A reply with ret 0 is a successful login, and its data is emitted. Any other
                    // ret is turned into a BizException carrying the server message. Both
                    // outcomes, and transport failures, clear FLAG_LOGIN_PROCESS first.
                    request(request, new YGResponseHandler<JSONObject>() {
                        @Override
                        public void onSuccess(TradeCmd command, int ret, String msg, JSONObject data) {
                            mFlags &= ~FLAG_LOGIN_PROCESS;
                            if (ret == 0) {
                                // Only a fresh login rebuilds the cache strategies and restarts
                                // the session countdown. A reconnect keeps both, so the session
                                // time is counted from the first login.
                                if (!fromReconnect) {
                                    getCacheManager().removeAll();
                                    addAllCacheStrategy();

                                    mHandler.removeCallbacks(mTradeTimeoutRunnable);
                                    mHandler.postDelayed(mTradeTimeoutRunnable, mTradeSessionTimeout);
                                }

                                getSocketConnection().startHeartBeat();
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                // The period of 301,000 ms is 301 seconds, just over five minutes;
                                // the first market-status request is sent at once (delay 0).
                                mTimer = new Timer();
                                // 约每5分钟发送一次行情状态请求
                                mTimer.scheduleAtFixedRate(new HeartbeatTimerTask(YGSocketClient.this), 0, 301000);
                                Logger.e("登录成功");
                                subscriber.onNext(data);
                            } else {
                                subscriber.onError(new BizException(msg));
                            }
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(TradeCmd command, Throwable error) {
                            mFlags &= ~FLAG_LOGIN_PROCESS;
                            Logger.e("login sendFailureMessage: " + (error == null ? null : error.getMessage()));
                            subscriber.onError(error);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    JSONObject res = new JSONObject();
                    try {
                        res.put("ret", -1);
                        res.put("msg", "用户名或密码不正确");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(res);
                }
            }
        });
    }

    @Override
    public Object request(Request request, ResponseHandler responseHandler) {
        if (responseHandler != null && responseHandler instanceof DXSubscriber) {
            ((DXSubscriber) responseHandler).setHandler(mHandler);
        }
        if (responseHandler != null && responseHandler instanceof YGResponseHandler) {
            final YGResponseHandler wpbResponseHandler = (YGResponseHandler) responseHandler;

            // On the main thread, onStart runs synchronously. If it throws, the handler gets
            // onFailure and onFinish, and the request is never sent; only its tag is returned.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    wpbResponseHandler.onStart();
                } catch (Throwable throwable) {
                    wpbResponseHandler.onFailure(throwable);
                    wpbResponseHandler.onFinish();
                    return request.tag();
                }
            } else {
                // Off the main thread, onStart is posted to mHandler and the request is sent
                // without waiting for it. An exception in onStart then reports failure but cannot
                // stop the send.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            wpbResponseHandler.onStart();
                        } catch (Throwable throwable) {
                            wpbResponseHandler.onFailure(throwable);
                            wpbResponseHandler.onFinish();
                        }
                    }
                });
            }
        }
        return super.request(request, responseHandler);
    }

    @Override
    public void doReconnect() {
        // 重连进行中
        mFlags |= FLAG_SOCKET_RECONNECT_PROCESS;
        // Subscribed without schedulers, so the login runs on the caller's thread, using the
        // stored account and token. The reconnect flag is cleared in onNext or onError, not in
        // onCompleted. That includes the ret -1 object emitted when the credentials were cleared.
        connect(mLoginacc, mToken, true).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mFlags &= ~FLAG_SOCKET_RECONNECT_PROCESS;
                Logger.d(TAG, "reconnect fail");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                mFlags &= ~FLAG_SOCKET_RECONNECT_PROCESS;
                Logger.d(TAG, "reconnect success: " + jsonObject);
            }
        });
    }

    /**
     * 取消登录
     */
    public void cancelLogin() {
        // Credentials are cleared before disconnecting, so any reconnect that follows finds empty
        // values and does not log in again.
        mLoginacc = null;
        mToken = null;
        disconnect();
    }

    /**
     * 登出
     */
    public void logout() {
        cancelLogin();
        mHandler.removeCallbacks(mTradeTimeoutRunnable);
        // mOnTradeLogoutListener is dereferenced without a check, so it must be set before logout
        // runs; this includes logout reached from the session timeout.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnTradeLogoutListener.onLogout();
            }
        });
    }


    public int getFlags() {
        return mFlags;
    }


    public void setOnTradeLogoutListener(OnTradeLogoutListener onTradeLogoutListener) {
        mOnTradeLogoutListener = onTradeLogoutListener;
    }

    public void setOnUserConflictListener(OnUserConflictListener listener) {
        mOnUserConflictListener = listener;
    }

    public void setOnTradeTimeoutListener(OnTradeTimeoutListener onTradeTimeoutListener) {
        mOnTradeTimeoutListener = onTradeTimeoutListener;
    }

    @Override
    public YGConfig getConfiguration() {
        // The cast assumes the configuration passed to the constructor is a YGConfig.
        return (YGConfig) super.getConfiguration();
    }

    /**
     * 被相同账户挤下线
     */
    public void onUserConflict() {
        mHandler.removeCallbacks(mTradeTimeoutRunnable);
        cancelLogin();
        Logger.d("当前账号已经在别处登录，你被系统断开连接");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnUserConflictListener.onUserConflict();
            }
        });
    }

    /**
     * Registers a cache strategy for each of three query commands: order config, account info and
     * positions. All three share the same seven conflicting order, payment and withdrawal commands
     * and the same validator, used both for the cached replies and for the trigger packets.
     */
    private void addAllCacheStrategy() {
        // 冲突指令
        int[] conflictCommands = new int[] {
                TradeCmd.OPENMARKETORDER.getValue(),
                TradeCmd.OPENLIMITORDER.getValue(),
                TradeCmd.CLOSEMARKETORDER.getValue(),
                TradeCmd.LIMITCLOSEPOSITION.getValue(),
                TradeCmd.LIMITREVOKE.getValue(),
                TradeCmd.PAYPUSH.getValue(),
                TradeCmd.WITHDRAWTOBACKCARD.getValue()
        };

        UseUtilReceiveCmdCacheStrategy committedOrderStrategy = new UseUtilReceiveCmdCacheStrategy(TradeCmd.ORDERALLCONFIG.getValue(), conflictCommands, mPacketValidator);
        committedOrderStrategy.setTriggerPacketValidator(mPacketValidator);

        UseUtilReceiveCmdCacheStrategy accountInfoStrategy = new UseUtilReceiveCmdCacheStrategy(TradeCmd.ACCOUNTINFO.getValue(), conflictCommands, mPacketValidator);
        accountInfoStrategy.setTriggerPacketValidator(mPacketValidator);

        UseUtilReceiveCmdCacheStrategy positionStrategy = new UseUtilReceiveCmdCacheStrategy(TradeCmd.POSITIONORDER.getValue(), conflictCommands, mPacketValidator);
        positionStrategy.setTriggerPacketValidator(mPacketValidator);


        getCacheManager().add(committedOrderStrategy);
        getCacheManager().add(accountInfoStrategy);
        getCacheManager().add(positionStrategy);
    }

    /**
     * Posted for mTradeSessionTimeout after a fresh login. It notifies the timeout listener, which
     * must be set, and then calls logout, which also needs the logout listener.
     */
    private Runnable mTradeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "交易已过期");
            mOnTradeTimeoutListener.onTradeTimeout();
            logout();
        }
    };

    /**
     * Runs only if no HEARTBEAT reply cancelled it within 60 seconds of a send. It hands a
     * SocketException to the connection's error path rather than closing the socket directly.
     */
    private Runnable mHeartBeatTraceRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "1分钟没收到心跳包响应断开连接");
            if (getSocketConnection() != null) {
                getSocketConnection().handleReadWriteError(new SocketException("not recevie heartbeat"));
            }
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Static, holding an explicit client reference. It runs on the Timer thread, not the Handler
     * thread.
     */
    private static class HeartbeatTimerTask extends TimerTask {
        private final YGSocketClient socketClient;

        public HeartbeatTimerTask(YGSocketClient socketClient) {
            this.socketClient = socketClient;
        }

        @Override
        public void run() {
            Log.v(TAG, "send heartbeat");
            if (socketClient.getSocketConnection() != null) {
                Map<String, String> customParams = new HashMap<>();
                customParams.put("internal", "true");
                // Built without a tag and sent straight through sendPacket. It bypasses request(),
                // so there is no response handler, onStart call or interceptor step.
                Request request = new Request.Builder()
                        .command(TradeCmd.MARKETSTATUS.getValue())
                        .recycleOnSend(true)
                        .build();
                Packet heartbeatPacket = socketClient.getPacketFactory().getRequestPacket(request);
                socketClient.getSocketConnection().sendPacket(heartbeatPacket);
            }
        }
    }


}
