/*
 * Each error becomes a timer that emits once after the delay; retryWhen takes that emission as the
 * signal to resubscribe.
 */
package com.dx168.framework.dxrpc;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen handler: resubscribes after every error, without limit, waiting RETRY_DELAY_MILLIS
 * each time, so the chain ends only with a success (or when it is unsubscribed).
 */
public class RetryUntilSuccess implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private static final long RETRY_DELAY_MILLIS = 3000L;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // No error is ever returned, so the errors stream never fails the chain, and the
                // delay stays fixed instead of growing.
                return Observable.timer(RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        });
    }
}
