/*
 * Keeps app-wide connection and login state as a bitmask of FLAG_ constants and notifies
 * registered listeners whenever a flag is added or removed. Changes go through addFlag and
 * removeFlag under a lock. Each change reaches every listener as an (oldFlags, newFlags) pair
 * posted to the handler, so listeners run later on the handler's thread. Listeners are tied to an
 * owner object, so an owner can drop all of its own listeners with removeByGroup. init hooks the
 * socket layer so that connection events toggle FLAG_SOCKET_CONNECTED after a short delay.
 */
package com.dx168.epmyg.utils;

import android.os.Handler;

import com.dx168.framework.utils.Logger;
import com.dx168.ygsocket.YGFacade;

import bizsocket.tcp.ConnectionListener;
import bizsocket.tcp.SocketConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StateManager {
    private static final String TAG = StateManager.class.getSimpleName();

    private Object lock = new Object();

    /**
     * Each flag is a distinct power of two, so several can be set at once. For example,
     * FLAG_SOCKET_CONNECTED | FLAG_ALREADY_LOGIN is 3.
     */
    public static final int FLAG_SOCKET_CONNECTED = 1;
    public static final int FLAG_ALREADY_LOGIN = 2;
    public static final int FLAG_LOGIN_PROCESS = 4;
    public static final int FLAG_ZP_TRADE_LOGIN = 8;
    public static final int FLAG_DP_TRADE_LOGIN = 16;
    public static final int FLAG_ACS_LOGIN = 32;
    public static final int FLAG_CHAT_PROCESS = 64;
    public static final int FLAG_WPB_CONFIG_LOADED = 128;
    public static final int FLAG_WPB_SOCKET_CONNECTED = 256;
    public static final int FLAG_GET_WPB_ORDER_LIST = 512;
    public static final int FLAG_WPB_REGISTERED = 2048;
    public static final int FLAG_WPB_LOGINED = 4096;
    public static final int FLAG_EASEMOB_NEW_MSG = 8192;
    public static final int FLAG_QUESTION_NEW_MSG = 16384;
    public static final int FLAG_WPB_COUPON_LOADED = 32768;
    public static final int FLAG_WPB_REGISTERED_FOR_ZP = 65536;

    //成员变量
    private List<StateCallbackContext> mCallbackContextList = Collections.synchronizedList(new LinkedList<StateCallbackContext>());
    /**
     * The current bitmask. It is written only while holding lock, but getFlags reads it without
     * the lock.
     */
    private int mFlags;
    /**
     * Created along with the singleton, so posts go to the looper of the thread that first calls
     * getInstance.
     */
    private Handler mHandler = new Handler();

    /**
     * Holder idiom: the instance is built on first access to Singleton, and class initialisation
     * makes that thread-safe.
     */
    private static class Singleton {
        private static final StateManager instance = new StateManager();
    }

    public static StateManager getInstance() {
        return Singleton.instance;
    }

    private StateManager() {
    }

    /**
     * Each event first cancels a pending copy of its own runnable and then reposts it 200 ms
     * ahead. Repeated connected events within 200 ms therefore produce one flag change, and so do
     * repeated closed events. A connect and a close do not cancel each other; both run in the
     * order they were posted.
     */
    private ConnectionListener mConnectionListener = new ConnectionListener() {

        Runnable connectedRunnable = new Runnable() {
            @Override
            public void run() {
                addFlag(FLAG_SOCKET_CONNECTED);
            }
        };

        Runnable connectionClosedRunnable = new Runnable() {
            @Override
            public void run() {
                removeFlag(FLAG_SOCKET_CONNECTED);
            }
        };

        @Override
        public void connected(SocketConnection connection) {
            mHandler.removeCallbacks(connectedRunnable);
            mHandler.postDelayed(connectedRunnable, 200);
        }

        @Override
        public void connectionClosed() {
            mHandler.removeCallbacks(connectionClosedRunnable);
            mHandler.postDelayed(connectionClosedRunnable, 200);
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            mHandler.removeCallbacks(connectionClosedRunnable);
            mHandler.postDelayed(connectionClosedRunnable, 200);
        }

        @Override
        public void reconnectingIn(int i) {

        }
    };

    private void onStateChanged(int oldFlags, int flags) {
        boolean isTradeLogin = (oldFlags & FLAG_ZP_TRADE_LOGIN) == 0 && (flags & FLAG_ZP_TRADE_LOGIN) != 0;
    }

    public void init() {
        //监听底层连接信号
        YGFacade.getInstance().addConnectionListener(this, mConnectionListener);
    }

    /**
     * ORs the flag in: with mFlags 1, addFlag(8) gives 9. Listeners are notified even if the bit
     * was already set, with old and new equal.
     */
    public void addFlag(int flag) {
        synchronized (lock) {
            int oldFlags = mFlags;
            mFlags = (mFlags | flag);
            fireStateChanged(oldFlags, mFlags);
        }
    }

    /**
     * Clears the bits of flag: with mFlags 9, removeFlag(1) gives 8.
     */
    public void removeFlag(int flag) {
        synchronized (lock) {
            int oldFlags = mFlags;
            mFlags = (mFlags & ~flag);
            fireStateChanged(oldFlags, mFlags);
        }
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * The new listener is sent the current flags as both old and new, so it can initialise from
     * state set before it registered. That call is posted like any other, not run inline.
     */
    public void addStateChangeListener(Object group, StateChangeListener listener) {
        if (group == null) {
            throw new IllegalArgumentException("group can not be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }

        StateCallbackContext callbackContext = new StateCallbackContext(group, listener);
        mCallbackContextList.add(callbackContext);
        callbackContext.fire(StateManager.this, mFlags, mFlags);
        Logger.e(TAG, "addStateChangeListener: " + callbackContext);
    }

    /**
     * Groups match by identity, not equals. Matches are collected first and removed in one
     * removeAll, so the index loop does not skip entries while removing.
     */
    public void removeByGroup(Object group) {
        if (group != null) {
            List<StateCallbackContext> prepareDelList = new ArrayList<>();
            for (int i = 0; i < mCallbackContextList.size(); i++) {
                StateCallbackContext callbackContext = mCallbackContextList.get(i);
                if (callbackContext.group == group) {
                    prepareDelList.add(callbackContext);
                }
            }

            Logger.e(TAG, "removeByGroup before: " + mCallbackContextList.toString());
            mCallbackContextList.removeAll(prepareDelList);
            Logger.e(TAG, "removeByGroup after: " + mCallbackContextList.toString());
        }
    }

    /**
     * Runs while addFlag or removeFlag holds lock. Each listener receives the values captured at
     * this point, even though it runs later.
     */
    private void fireStateChanged(int oldFlags, int flags) {
        onStateChanged(oldFlags, flags);
        for (int i = 0; i < mCallbackContextList.size(); i++) {
            StateCallbackContext callbackContext = mCallbackContextList.get(i);
            callbackContext.fire(StateManager.this, oldFlags, flags);
        }
    }

    public interface StateChangeListener {
        void onStateChanged(StateManager manager, int oldFlags, int newFlags);
    }

    /**
     * Pairs a listener with its owner group. fire posts the callback to mHandler instead of
     * calling it directly.
     */
    private class StateCallbackContext {
        public Object group;
        public StateChangeListener listener;

        public StateCallbackContext(Object group, StateChangeListener listener) {
            this.group = group;
            this.listener = listener;
        }

        public void fire(final StateManager manager, final int oldFlags, final int flags) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(manager, oldFlags, flags);
                }
            });
        }

        @Override
        public String toString() {
            return "StateCallbackContext{" +
                    "group=" + group +
                    ", listener=" + listener +
                    '}';
        }
    }

}
