/*
 * Wraps abstract response callbacks so they run through a Handler bound to the Looper that was
 * current at construction, or inline when there was none. Each send*Message method either calls
 * its callback directly or posts it, and every path checks the done flag when it runs. So
 * destroy() also suppresses callbacks that were posted but have not yet run. setHandler can
 * retarget later callbacks, or make them run inline on the sending thread by passing null.
 */
package com.dx168.framework.dxsocket.callback;

import android.os.Handler;
import android.os.Looper;

import com.dx168.framework.dxsocket.Command;

public abstract class AsyncResponseHandler implements ResponseHandler {

    private Handler handler;
    /**
     * Set by destroy() and never reset, so a destroyed handler stays silent from then on.
     */
    private boolean done;

    public AsyncResponseHandler() {
        if (Looper.myLooper() != null) {
            // new Handler() binds to the constructing thread's Looper, not necessarily the main
            // one; on a thread without a Looper no handler is made and callbacks run inline.
            handler = new Handler();
        }
    }

    /**
     * 接受到服务器通知
     */
    public abstract void onSuccess(Command command, String responseString);

    /**
     * 请求失败
     */
    public abstract void onFailure(Command command, Throwable error);
    public void onStart() {

    }
    public void onFinish() {

    }
    public void onDestroy() {

    }

    /**
     * The flag is set before onDestroy runs, so callbacks are already blocked while onDestroy
     * executes on the caller's thread.
     */
    public void destroy() {
        done = true;
        onDestroy();
    }

    public boolean isDestroyed() {
        return done;
    }


    /**
     * 请求开始前的回调
     */
    @Override
    public final void sendStartMessage() {
        if (handler == null) {
            if (!done) {
                onStart();
            }
        } else {
            // The done check sits inside the Runnable, so a destroy() between post and run still
            // suppresses onStart.
            handler.post(new Runnable() {
                public void run() {
                    if (!done) {
                        onStart();
                    }
                }
            });
        }
    }

    @Override
    public final void sendSuccessMessage(final Command command, final String responseString) {
        if (handler == null) {
            if (!done) {
                onSuccess(command, responseString);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!done) {
                        onSuccess(command, responseString);
                    }
                }
            });
        }
    }

    /**
     * 发送失败则，则回调该方法
     */
    @Override
    public final void sendFailureMessage(final Command command, final Throwable error) {
        if (handler == null) {
            if (!done) {
                onFailure(command, error);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!done) {
                        onFailure(command, error);
                    }
                }
            });
        }
    }

    /**
     * 请求完成的回调
     */
    @Override
    public final void sendFinishMessage() {
        if (handler == null) {
            if (!done) {
                onFinish();
            }
        } else {
            handler.post(new Runnable() {
                public void run() {
                    if (!done) {
                        onFinish();
                    }
                }
            });
        }
    }

    /**
     * 设置AsyncResponseHandler的Handler与之关联的Handler
     */
    public void setHandler(Handler handler) {
        // Passing null makes later messages run inline on the sending thread; Runnables already
        // posted stay on the old Handler.
        this.handler = handler;
    }

}
