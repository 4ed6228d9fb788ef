// Stand-in for the okhttputils library (no registry serves it): GET and form POST requests on okhttp
// 3.4.1.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.cookie.MemoryCookieStore;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared client with an in-memory cookie store. A request's reply is parsed by its callback on
 * the network thread; the result or the failure (also a reply outside 2xx or a cancelled call) is
 * delivered on the main thread, followed by onAfter.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final MemoryCookieStore cookieStore = new MemoryCookieStore();

    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieStore).build();

    // answered calls whose result waits for the main thread
    private final Set<Call> undelivered = Collections.synchronizedSet(new HashSet<Call>());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public MemoryCookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Cancels the waiting and running requests built with this tag, and those answered whose result
     * has not reached the main thread yet; their callbacks get onError.
     */
    public void cancelTag(Object tag) {
        synchronized (undelivered) {
            cancel(undelivered, tag);
        }
        cancel(client.dispatcher().queuedCalls(), tag);
        cancel(client.dispatcher().runningCalls(), tag);
    }

    private static void cancel(Iterable<Call> calls, Object tag) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void execute(Request request, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(call, new IOException("Canceled"), callback);
                    } else if (!response.isSuccessful()) {
                        sendFailure(call, new IOException("request failed, response's code is: " + response.code()), callback);
                    } else {
                        sendSuccess(call, callback.parseNetworkResponse(response), callback);
                    }
                } catch (Exception e) {
                    sendFailure(call, e, callback);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    private void sendFailure(final Call call, final Exception e, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private void sendSuccess(final Call call, final Object result, final Callback callback) {
        undelivered.add(call);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                undelivered.remove(call);
                if (call.isCanceled()) {
                    callback.onError(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(result);
                }
                callback.onAfter();
            }
        });
    }
}
