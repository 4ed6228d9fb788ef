/*
 * Fetches the socket configuration with a one-off OkHttp GET and reports to an OKHttpCallback.
 * onBefore runs on the caller's thread, then onResponse with the parsed result or onError runs on
 * the main thread, each followed by onAfter. Non-success HTTP codes and exceptions thrown while
 * parsing both take the error path. The timeout is read only when execute builds its client, so
 * setTimeout has to come first.
 */
package com.dx168.wpbsocket;

import android.os.Handler;
import android.os.Looper;

import com.dx168.framework.http.OKHttpCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP GET that asks for the socket's address. It gives up after the timeout (in seconds), so
 * each retry can wait longer; the callback hears the outcome on the main thread.
 */
public class ConfigRequestTask {

    private final String url;
    /**
     * Seconds; left unset it is 0, which OkHttp treats as no timeout.
     */
    private int timeout;

    public ConfigRequestTask(String url) {
        this.url = url;
    }

    public ConfigRequestTask setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void execute(final OKHttpCallback<DxSocketBean> callback) {
        // A new client for each call, so each retry can carry its own timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onBefore(request);
        // enqueue runs the callbacks below on OkHttp's worker thread, which is why every outcome
        // is posted to mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException that carries the status code, then
                    // takes the same path as a network failure.
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("config request failed, response's code is: " + response.code()));
                        return;
                    }
                    // Parsing runs here on the worker thread; only the result crosses to the main
                    // thread.
                    final Object result = callback.parseNetworkResponse(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    // Runs on every path, including the early return after a bad status, so the
                    // body is always closed.
                    response.body().close();
                }
            }

            // Shared by network, status and parse failures, so onAfter follows onError exactly as
            // it follows onResponse.
            private void fail(final Call call, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
