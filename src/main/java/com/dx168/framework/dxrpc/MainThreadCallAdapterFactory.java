/*
 * Wraps the adapter from RxJavaCallAdapterFactory instead of subclassing it. The wrapped adapter
 * decides which return types are handled and what the response type is. Only the adapted
 * Observable gets the extra observeOn step.
 */
package com.dx168.framework.dxrpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets BaseAPI's service methods return rx.Observable: Retrofit's RxJava adapter sends each
 * request on an io thread, and the reply, or the failure, is delivered on the main thread, where
 * the subscribers update the screens.
 */
class MainThreadCallAdapterFactory extends CallAdapter.Factory {

    /**
     * createWithScheduler makes every adapted call subscribe on Schedulers.io, so the blocking
     * network call never runs on the caller's thread.
     */
    private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<?> rxAdapter = rxFactory.get(returnType, annotations, retrofit);
        // Null tells Retrofit that this factory does not handle the return type, so it moves on to
        // other adapter factories.
        if (rxAdapter == null) {
            return null;
        }
        return new CallAdapter<Observable<?>>() {
            @Override
            public Type responseType() {
                return rxAdapter.responseType();
            }

            @Override
            public <R> Observable<?> adapt(Call<R> call) {
                return ((Observable<?>) rxAdapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
