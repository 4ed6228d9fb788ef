/*
 * The retries count belongs to the instance, so every subscription that uses the same instance
 * draws from one budget of maxRetries.
 */
package com.dx168.framework.dxrpc;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen handler: resubscribes after a fixed delay when the request failed on the network (an
 * IOException such as a refused connection or a timeout), at most maxRetries times; any other
 * error, or the last network error, is passed on.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final long delayMillis;
    private int retries;

    public RetryWhenNetworkException(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With maxRetries 2 and three IOExceptions, the first two each wait delayMillis
                // and resubscribe, and the third is passed on. A ConvertException is passed on at
                // once.
                if (throwable instanceof IOException && retries < maxRetries) {
                    retries++;
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                // Emitting an error here ends the retryWhen chain with that error.
                return Observable.error(throwable);
            }
        });
    }
}
