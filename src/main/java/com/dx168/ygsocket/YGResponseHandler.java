/*
 * Bridges bizsocket callbacks to subscriber callbacks. The worker-thread send methods post to the
 * UI thread, wrapping the content in a Response that carries the command and request body.
 * onSuccess turns obj1 back into a TradeCmd, reads ret and msg, and calls the four-argument
 * onSuccess. onFailure recovers the command from a YGException. Both then call onFinish and ignore
 * anything it throws.
 */
package com.dx168.ygsocket;

import bizsocket.core.RequestInterceptedException;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;

import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;

import okio.ByteString;

/**
 * 交易回调监听
 * 结果会在主线程回调，失败后调用onFailure方法
 * @param <T> 返回数据类型
 */
public abstract class YGResponseHandler<T> extends DXSubscriber<T> implements ResponseHandler, Constants {

    /**
     * 在工作线程调用
     */
    @Override
    public final void sendSuccessMessage(final int command, final ByteString requestBody, final Packet responsePacket) {
        // A null packet delivers nothing, so neither success nor failure reaches the subscriber.
        if (responsePacket != null) {
            tryRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onNext(new Response<String>(responsePacket.getContent()) {{
                        obj1 = command;
                        obj2 = requestBody;
                    }});
                }
            });
        }
    }

    /**
     * 在工作线程调用
     */
    @Override
    public final void sendFailureMessage(int command, final Throwable error) {
        // RequestInterceptedException is dropped silently; a null error is still forwarded to
        // onError.
        if (error == null || !(error instanceof RequestInterceptedException)) {
            tryRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onError(error);
                }
            });
        }
    }

    /**
     * 在主线程调用
     */
    @Override
    public final void onSuccess(Response<T> response) {
        TradeCmd cmd = null;
        try {
            // An unknown or null command value is caught, and cmd stays null instead of the
            // callback failing, so subclasses must accept a null cmd.
            cmd = TradeCmd.valueOf((int) response.obj1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        onSuccess(cmd, YGProtocolUtil.getResCode(response), YGProtocolUtil.getErrorMsg(response), response.getData());
        try {
            onFinish();
        } catch (Throwable e) {
        }
    }

    public abstract void onSuccess(TradeCmd cmd, int resCode, String errorMsg, T response);

    public abstract void onFailure(TradeCmd cmd, Throwable e);

    /**
     * 在主线程调用
     */
    @Override
    public void onFailure(Throwable e) {
        // Failures from the deprecated facade request carry the command in tag1; any other error
        // is reported with a null command.
        if (e != null && e instanceof YGException) {
            onFailure((TradeCmd)((YGException)e).tag1, e);
        } else {
            onFailure((TradeCmd)null, e);
        }

        try {
            onFinish();
        } catch (Throwable ex) {
        }
    }

    /**
     * 当前onStart已废弃
     */
    @Deprecated
    @Override
    public void onStart() {
        super.onStart();
    }

    @Deprecated
    @Override
    public void onFinish() {
        super.onFinish();
    }
}
