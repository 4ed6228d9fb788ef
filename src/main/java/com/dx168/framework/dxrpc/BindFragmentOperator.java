package com.dx168.framework.dxrpc;

import com.dx168.framework.app.DXFragment;
import com.dx168.framework.app.FragmentLifecycle;

import rx.Observable;
import rx.Subscriber;

/**
 * Operator that registers each downstream subscriber with the fragment so it is released at the
 * given lifecycle point. T names the data type the subscriber converts the reply to; the reply
 * itself passes through as the raw Response.
 */
public class BindFragmentOperator<T> implements Observable.Operator<Response<String>, Response<String>> {

    private DXFragment fragment;
    private FragmentLifecycle unsubscribeOn;

    /**
     * Defaults to releasing subscribers at onDestroyView.
     */
    public BindFragmentOperator(DXFragment fragment) {
        this(fragment,FragmentLifecycle.onDestroyView);
    }

    public BindFragmentOperator(DXFragment fragment,FragmentLifecycle unsubscribeOn) {
        this.fragment = fragment;
        this.unsubscribeOn = unsubscribeOn;
    }

    /**
     * Passes the subscriber through unchanged; only its registration is added.
     */
    @Override
    public Subscriber<? super Response<String>> call(Subscriber<? super Response<String>> subscriber) {
        fragment.addSubscriber(subscriber,unsubscribeOn);
        return subscriber;
    }
}
