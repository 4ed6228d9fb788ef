/*
 * Builds one process-wide YGService whose calls travel over the YGFacade biz socket.
 * BizSocketRxSupport turns the annotated interface into a raw implementation with JSON request and
 * response converters, and a dynamic proxy in front of it adjusts every Observable it returns. The
 * holder builds the instance lazily on the first get(), so YGFacade must already supply its socket
 * by then.
 */
package com.dx168.epmyg.rpc.socket;

import bizsocket.rx.BizSocketRxSupport;
import bizsocket.rx.JSONRequestConverter;

import com.dx168.framework.dxrpc.SubscriberProxy;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGJSONResponseConvert;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class YGApi {

    private final YGService ygService;

    /**
     * Raw socket-backed implementation; only the proxy handler calls it.
     */
    private final YGService serviceImpl;

    public static YGService get() {
        return YGApi.WPBApiHolder.INSTANCE.ygService;
    }

    public YGApi() {
        BizSocketRxSupport bizSocketRxSupport = new BizSocketRxSupport.Builder()
                .bizSocket(YGFacade.getInstance().getBizSocket())
                .requestConverter(new JSONRequestConverter())
                .responseConverter(new YGJSONResponseConvert())
                .build();
        serviceImpl = bizSocketRxSupport.create(YGService.class);
        ygService = (YGService) Proxy.newProxyInstance(
                YGService.class.getClassLoader(),
                new Class[]{YGService.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                        // Every YGService method must return an Observable or this cast fails. For
                        // a parameterless method args is null, which Method.invoke accepts.
                        Observable observable = (Observable) method.invoke(serviceImpl, args);
                        // Events are delivered on the Android main thread, and the lifted operator
                        // wraps the caller's subscriber in a SubscriberProxy, so the wrapper
                        // receives them after the thread switch.
                        return observable.observeOn(AndroidSchedulers.mainThread())
                                .lift(new Observable.Operator<Subscriber, Subscriber>() {
                                    @Override
                                    public Subscriber call(Subscriber subscriber) {
                                        return new SubscriberProxy(subscriber);
                                    }
                                });
                    }
                }
        );
    }

    private static class WPBApiHolder {

        private static final YGApi INSTANCE = new YGApi();
    }
}
