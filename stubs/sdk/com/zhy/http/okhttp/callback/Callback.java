// Stand-in for the okhttputils library (no registry serves it): the request callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * onBefore runs on the thread that executes the request, parseNetworkResponse on the network
 * thread; onResponse or onError, then onAfter, run on the main thread.
 */
public abstract class Callback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * Turns a 2xx reply into the object given to onResponse; an exception goes to onError.
     */
    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Object response);
}
