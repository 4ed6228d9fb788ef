// Stand-in for the okhttputils library (no registry serves it): a built request, ready to run.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Calls onBefore at once, on the calling thread, then sends the request asynchronously.
     */
    public void execute(Callback callback) {
        callback.onBefore(request);
        OkHttpUtils.getInstance().execute(request, callback);
    }
}
