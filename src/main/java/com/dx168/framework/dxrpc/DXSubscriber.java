/*
 * Rx subscriber for raw Response<String> replies that converts each one to Response<T> and passes
 * it to onSuccess. T comes from the subclass's first generic argument. Failures in conversion or
 * in onSuccess reach onFailure through onError, and onCompleted maps to onFinish. When the static
 * debug flag is set, conversion and onSuccess run on the main thread through a lazily created
 * handler, which DXFragment clears when its view is destroyed.
 */
package com.dx168.framework.dxrpc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Type;

import rx.Subscriber;

public abstract class DXSubscriber<T> extends Subscriber<Response<String>> {

    /**
     * Shared by every instance; when set, onNext delivers on the main thread and catches every
     * throwable.
     */
    public static boolean debug = false;

    private Handler mHandler;

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract void onSuccess(Response<T> data);

    public abstract void onFailure(Throwable throwable);

    @Override
    public final void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        onFailure(e);
    }

    public void onFinish(){

    }

    @Override
    public final void onCompleted() {
        onFinish();
    }

    @Override
    public final void onNext(final Response<String> response) {


        if (debug) {
            tryRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // In this path any failure, from conversion or from onSuccess, reaches
                        // onFailure wrapped as a ConvertException.
                        Response<T> newResponse = convertResponse(response);
                        onSuccess(newResponse);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onError(new ConvertException(e));
                    }
                }
            });
        } else {
            Response<T> newResponse;
            try {
                // Only ConvertException is caught here; a failure inside onSuccess is wrapped in a
                // plain Exception, so the wrapper type tells onFailure which stage failed.
                newResponse = convertResponse(response);

            } catch (ConvertException e) {
                e.printStackTrace();
                onError(new ConvertException(e));
                return;
            }

            try {
                onSuccess(newResponse);

            } catch (Throwable e) {
                e.printStackTrace();
                onError(new Exception(e));

            }
        }

    }

    protected Response<T> convertResponse(Response<String> response) {
        Response<T> newResponse;
        // For a String target the same response object is returned with its raw text set as data;
        // otherwise a new Response copies the text and extras and holds the converted data.
        if (getFirstGenericType() == String.class) {
            response.setData(response.getResponseString());
            newResponse = (Response<T>)response;
        } else {
            if (TextUtils.isEmpty(response.getResponseString())) {
                response.setData("{}");
            }
            T data = (T) getResponseConverter().convert(getFirstGenericType(), response.getResponseString());
            newResponse = new Response<T>(response,data);
        }
        return newResponse;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // A handler is created only when the calling thread has a looper; otherwise it stays
            // null and tryRunOnUIThread runs work inline.
            if(Looper.myLooper() != null && Looper.getMainLooper()!=null){
                mHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mHandler;
    }

    protected ResponseConverter getResponseConverter() {
        return ResponseConverterFactory.getDefaultConverter();
    }

    protected Type getFirstGenericType() {
        Type type;
        try {
            // When the generic argument cannot be read, String is used instead.
            type = ReflectionUtil.getGenericFirstType(this.getClass());
        } catch (Throwable e) {
            type = ResponseConverterFactory.getDefaultType();
        }
        return type;
    }

    public void tryRunOnUIThread(Runnable runnable) {
        Handler handler = getHandler();
        // Work is posted only from a background thread that has a handler; on the main thread, or
        // with no handler, it runs synchronously.
        if (handler != null && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

}
