/*
 * SafeSubscriber whose onError prints any exception escaping error delivery instead of rethrowing
 * it, so a failing error handler goes no further.
 */
package com.dx168.framework.dxrpc;

import rx.Subscriber;
import rx.observers.SafeSubscriber;

public class SubscriberProxy<T> extends SafeSubscriber<T> {

    public SubscriberProxy(Subscriber subscriber) {
        super(subscriber);
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
