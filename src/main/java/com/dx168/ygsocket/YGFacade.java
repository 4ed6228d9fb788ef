/*
 * Exposes one process-wide trading client as a lazily created singleton, and forwards nearly every
 * call to one YGSocketClient. Callers run init first to hand over the context and configuration,
 * then connect, send requests, register notice handlers and cancel or unsubscribe by tag or
 * handler. The ZP/DP switch changes a local flag and, when a configuration exists, its zp setting,
 * cancelling any pending login first. The deprecated request overload wraps the callback-based
 * request in an Observable and posts each result to a handler.
 */
package com.dx168.ygsocket;

import android.content.Context;
import android.os.Handler;

import bizsocket.core.ResponseHandler;
import bizsocket.core.cache.CacheManager;
import bizsocket.tcp.ConnectionListener;
import bizsocket.tcp.Request;

import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SafeSubscriber;

/**
 * 具体业务交易接口
 * 所有交易回调事件在主线程产生
 */
@NBSInstrumented
public class YGFacade {
    /**
     * The single client behind the facade; every listener, subscription and cache reached through
     * the facade lives on it.
     */
    private final YGSocketClient socketClient = new YGSocketClient();
    /**
     * Defaults to true and is kept apart from the configuration, so isZP still answers before init
     * supplies one.
     */
    private boolean isZP = true;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class YGFacadeHolder {
        private static final YGFacade instance = new YGFacade();
    }

    public static final YGFacade getInstance() {
        return YGFacadeHolder.instance;
    }

    /**
     * Until this runs the client has no configuration, which is why the switch methods check it
     * for null.
     */
    public void init(Context applicationContext, YGConfig config) {
        socketClient.setContext(applicationContext);
        socketClient.setConfiguration(config);
    }

    /**
     * Cancels any pending login, then updates the configuration; the flag changes even when no
     * configuration is set yet.
     */
    public void switchToZP() {
        isZP = true;
        cancelLogin();
        YGConfig config = socketClient.getConfiguration();
        if (config != null) {
            config.setZp(true);
        }
    }

    public void switchToDP() {
        isZP = false;
        cancelLogin();
        YGConfig config = socketClient.getConfiguration();
        if (config != null) {
            config.setZp(false);
        }
    }

    public boolean isZP() {
        return isZP;
    }

    public Observable<JSONObject> connect(String loginacc, String token) {
        return socketClient.connect(loginacc, token);
    }

    public Observable<JSONObject> connectAndStartWatch(String loginacc, String token) {
        return socketClient.connectAndStartWatch(loginacc, token);
    }

    public void request(Object tag, final TradeCmd command, JSONObject params, final ResponseHandler responseHandler) {
        // A null params object becomes the body "{}". For any non-null JSONObject the instanceof
        // test holds, so serialization goes through the instrumentation helper. The command must
        // be non-null because getValue is called on it.
        Request request = new Request.Builder()
                .tag(tag)
                .command(command.getValue())
                .utf8body(params == null ? "{}" : (params instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(params) : params.toString()))
                .build();
        socketClient.request(request, responseHandler);
    }

    public void registerNotify(Object tag, TradeCmd command, ResponseHandler notifyHandler) {
        socketClient.subscribe(tag, command.getValue(), notifyHandler);
    }

    /**
     * Registers each command with the same tag and handler; an empty array registers nothing, and
     * a null array throws NullPointerException.
     */
    public void registerNotify(Object tag, TradeCmd[] commands, ResponseHandler notifyHandler) {
        for (TradeCmd cmd : commands) {
            registerNotify(tag, cmd, notifyHandler);
        }
    }

    public void cancelLogin() {
        socketClient.cancelLogin();
    }

    public void logout() {
        socketClient.logout();
    }

    public void setOnTradeLogoutListener(OnTradeLogoutListener listener) {
        socketClient.setOnTradeLogoutListener(listener);
    }

    public void setOnUserConflictListener(OnUserConflictListener listener) {
        socketClient.setOnUserConflictListener(listener);
    }

    public void setOnTradeTimeoutListener(OnTradeTimeoutListener listener) {
        socketClient.setOnTradeTimeoutListener(listener);
    }

    /**
     * Package-private; YGRequestQueue calls it when a login-kick notice arrives outside the login
     * and reconnect phases.
     */
    void onUserConflict() {
        socketClient.onUserConflict();
    }

    /**
     * Bit flags that YGRequestQueue tests against FLAG_LOGIN_PROCESS and
     * FLAG_SOCKET_RECONNECT_PROCESS.
     */
    public int getFlags() {
        return socketClient.getFlags();
    }

    public void setTradeSessionTimeout(long timeout) {
        socketClient.setTradeSessionTimeout(timeout);
    }

    public void cancel(Object tagOrResponseHandler) {
        socketClient.cancel(tagOrResponseHandler);
    }

    public void disconnect() {
        socketClient.disconnect();
    }

    public boolean isConnected() {
        return socketClient.isConnected();
    }

    public void unsubscribe(Object tagOrResponseHandler) {
        socketClient.unsubscribe(tagOrResponseHandler);
    }

    /**
     * The listener hears of the trade connection opening, closing and breaking, for the app's
     * life; the group is the listener's owner.
     */
    public void addConnectionListener(Object group, ConnectionListener listener) {
        socketClient.getSocketConnection().addConnectionListener(listener);
    }

    public YGSocketClient getBizSocket() {
        return socketClient;
    }

    public CacheManager getCacheManager() {
        return socketClient.getCacheManager();
    }

    @Deprecated
    public Observable request(Object group, final TradeCmd command, final JSONObject params) {
        // A TradeCmd in the group position is rejected with an exception that points callers to
        // the handler-based overload.
        if (command == null) {
            throw new IllegalArgumentException("Command can not be null!");
        } else if (group != null && group instanceof TradeCmd) {
            throw new IllegalStateException("Please call public void request(Object group, final CMD command, JSONObject params, ResponseHandler responseHandler)");
        }

        // Nothing is sent until subscription, and each subscription sends its own request.
        Observable signal = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                YGFacade.this.request(group, command, params, new YGResponseHandler<String>() {
                    @Override
                    public void onSuccess(final TradeCmd cmd, int resCode, String errorMsg, final String response) {
                        // subscribe wraps callers in SafeSubscriber, so the wrapper is unwrapped
                        // to test the caller's own type.
                        Subscriber realSubscriber = subscriber;
                        if (subscriber instanceof SafeSubscriber) {
                            realSubscriber = ((SafeSubscriber) subscriber).getActual();
                        }
                        final Subscriber finalRealSubscriber = realSubscriber;
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A DXSubscriber gets a Response holding the raw content with obj1
                                // set to the command; any other subscriber gets the bare string.
                                if (finalRealSubscriber instanceof DXSubscriber) {
                                    subscriber.onNext(new Response<String>(response) {{
                                        obj1 = command;
                                    }});
                                } else {
                                    subscriber.onNext(response);
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final TradeCmd command, final Throwable e) {
                        // The failure is wrapped in a YGException whose tag1 carries the command,
                        // which YGResponseHandler.onFailure reads back out.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                YGException exception = new YGException(e);
                                exception.tag1 = command;
                                subscriber.onError(exception);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
            }
        });
        return signal;
    }

    /**
     * YGMergedSubscriber posts its callbacks to this handler.
     */
    public Handler getUiThreadHandler() {
        return socketClient.getHandler();
    }
}
