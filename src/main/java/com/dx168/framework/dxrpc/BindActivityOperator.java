/*
 * Used through Observable.lift: call runs once for each subscription, before the request starts,
 * and hands the same subscriber upstream so that it receives the reply directly. What the activity
 * does with a registered subscriber at its lifecycle point is up to DXActivity.addSubscriber.
 */
package com.dx168.framework.dxrpc;

import com.dx168.framework.app.ActivityLifecycle;
import com.dx168.framework.app.DXActivity;

import rx.Observable;
import rx.Subscriber;

/**
 * Operator that registers each downstream subscriber of a request with the activity, so it is
 * released at the given lifecycle point. T names the data type the subscriber converts the reply
 * to; the reply itself passes through as the raw Response.
 */
public class BindActivityOperator<T> implements Observable.Operator<Response<String>, Response<String>> {

    private DXActivity activity;
    private ActivityLifecycle unsubscribeOn;

    /**
     * Defaults to releasing subscribers at onDestroy.
     */
    public BindActivityOperator(DXActivity activity) {
        this(activity, ActivityLifecycle.onDestroy);
    }

    public BindActivityOperator(DXActivity activity, ActivityLifecycle unsubscribeOn) {
        this.activity = activity;
        this.unsubscribeOn = unsubscribeOn;
    }

    /**
     * Passes the subscriber through unchanged; only its registration is added.
     */
    @Override
    public Subscriber<? super Response<String>> call(Subscriber<? super Response<String>> subscriber) {
        // Registration happens at subscribe time, before any reply can reach the subscriber.
        activity.addSubscriber(subscriber, unsubscribeOn);
        return subscriber;
    }
}
