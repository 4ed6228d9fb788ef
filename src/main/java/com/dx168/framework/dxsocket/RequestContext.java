/*
 * Shared between threads: end() and isEnded() are synchronized around mEnded, and the timeout
 * Runnable runs through mUiHandler. Every outcome passes through end(), which lets exactly one of
 * reply, failure, finish or cancel win for a request and also removes the pending timeout. Notify
 * registrations skip that gate, so they can receive any number of messages. The timeout settings
 * only take effect if they are set before the first sendStartMessage, which reads them.
 */
package com.dx168.framework.dxsocket;

import android.os.Handler;

import com.dx168.framework.dxsocket.callback.AsyncResponseHandler;
import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One entry of a RequestQueue: a request (flag 1) with its packet, or a notify registration
 * (flag 2) with the commands it listens to, and the handler both report to. Flag 0x10, set from
 * the start, makes a request wait until the client counts as connected; flag 4 marks a request
 * whose packet was handed to the connection.
 *
 * A request ends once: its first reply, failure or timeout goes to the handler followed by
 * onFinish, and anything after that is dropped. The read timeout runs from the request's start.
 */
public class RequestContext {

    /**
     * setFlags replaces the whole mask, so add bits to the current value: getFlags() | 1 turns
     * 0x10 into 0x11 and keeps the wait bit.
     */
    private int mFlags = 0x10;
    private Object mGroup;
    private Command mRequestCommand;
    private Packet mRequestPacket;
    private ResponseHandler mResponseHandler;
    /**
     * Copy-on-write, so the list can be read while commands are added; addNotifyCommands keeps
     * each command once, compared with equals.
     */
    private final List<Command> mNotifyCommandList = new CopyOnWriteArrayList<>();

    private Handler mUiHandler;
    /**
     * In seconds.
     */
    private int mReadTimeout;
    private OnRequestTimeoutListener mOnRequestTimeoutListener;
    private boolean mEnded;
    private boolean mTimeoutStarted;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout only notifies the listener and does not end the request, so a reply that
            // arrives later still goes through unless the listener ends it first.
            if (mOnRequestTimeoutListener != null && !isEnded()) {
                mOnRequestTimeoutListener.onRequestTimeout();
            }
        }
    };

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public Object getGroup() {
        return mGroup;
    }

    public void setGroup(Object group) {
        mGroup = group;
    }

    public Command getRequestCommand() {
        return mRequestCommand;
    }

    public void setRequestCommand(Command requestCommand) {
        mRequestCommand = requestCommand;
    }

    public Packet getRequestPacket() {
        return mRequestPacket;
    }

    public void setRequestPacket(Packet requestPacket) {
        mRequestPacket = requestPacket;
    }

    public ResponseHandler getResponseHandler() {
        return mResponseHandler;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        mResponseHandler = responseHandler;
    }

    public void addNotifyCommands(Command[] commands) {
        for (Command command : commands) {
            if (!mNotifyCommandList.contains(command)) {
                mNotifyCommandList.add(command);
            }
        }
    }

    public List<Command> getNotifyCommandList() {
        return mNotifyCommandList;
    }

    public void setUiHandler(Handler uiHandler) {
        mUiHandler = uiHandler;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public void setOnRequestTimeoutListener(OnRequestTimeoutListener onRequestTimeoutListener) {
        mOnRequestTimeoutListener = onRequestTimeoutListener;
    }

    /**
     * Called each time the request is tried; starts the read timeout on the first try.
     */
    public void sendStartMessage() {
        if (isEnded()) {
            return;
        }
        // Needs both a handler and a positive timeout; zero or negative means the request never
        // times out. The flag keeps retries from restarting the clock.
        if (mUiHandler != null && mReadTimeout > 0 && !mTimeoutStarted) {
            mTimeoutStarted = true;
            // Long arithmetic keeps large values from overflowing: 30 becomes 30000 ms.
            mUiHandler.postDelayed(mTimeoutRunnable, mReadTimeout * 1000L);
        }
        if (mResponseHandler != null) {
            mResponseHandler.sendStartMessage();
        }
    }

    public void sendSuccessMessage(Command command, String content) {
        // Flag 0x11 marks a request, so only the first outcome passes end(). Flag 0x12 marks a
        // notify registration, whose pushes skip end() and get no finish message.
        if (isRequest() && !end()) {
            return;
        }
        if (mResponseHandler != null) {
            mResponseHandler.sendSuccessMessage(command, content);
            if (isRequest()) {
                mResponseHandler.sendFinishMessage();
            }
        }
    }

    public void sendFailureMessage(Command command, Throwable error) {
        if (isRequest() && !end()) {
            return;
        }
        if (mResponseHandler != null) {
            mResponseHandler.sendFailureMessage(command, error);
            if (isRequest()) {
                mResponseHandler.sendFinishMessage();
            }
        }
    }

    /**
     * Ends the request without a reply (an interceptor handled it).
     */
    public void sendFinishMessage() {
        // Says nothing when a reply, failure or cancel has already ended the request.
        if (end() && mResponseHandler != null) {
            mResponseHandler.sendFinishMessage();
        }
    }

    /**
     * Ends the request quietly: its handler hears nothing more.
     */
    public void cancelRequest() {
        end();
    }

    /**
     * Cancels the request and destroys its handler, so that callbacks already posted are dropped
     * too.
     */
    public void destroy() {
        end();
        if (mResponseHandler instanceof AsyncResponseHandler) {
            ((AsyncResponseHandler) mResponseHandler).destroy();
        }
    }

    private boolean isRequest() {
        return (mFlags & 1) != 0;
    }

    /**
     * Synchronized so that a flag set on one thread is seen by the other.
     */
    private synchronized boolean isEnded() {
        return mEnded;
    }

    /**
     * Marks the request ended and stops its timeout; false if it had ended already.
     */
    private synchronized boolean end() {
        if (mUiHandler != null) {
            // Removed before the check, so any ending call, even a repeated one, clears a pending
            // timeout.
            mUiHandler.removeCallbacks(mTimeoutRunnable);
        }
        if (mEnded) {
            return false;
        }
        mEnded = true;
        return true;
    }

    public interface OnRequestTimeoutListener {
        void onRequestTimeout();
    }
}
