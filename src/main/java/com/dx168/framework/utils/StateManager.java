/*
 * Holds an int bit set of flags and tells listeners about each change as a pair of old and new
 * flags. Listeners register under a group object and are removed together by group. Each
 * notification is posted to mHandler, so listeners run later on that handler's thread, while the
 * onStateChanged hook runs at once inside the lock. A listener is notified right after it
 * registers, with the current flags as both old and new.
 */
package com.dx168.framework.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateManager {
    public interface StateChangeListener {
        void onStateChanged(StateManager state, int oldFlags, int flags);
    }

    private static final String TAG = StateManager.class.getSimpleName();

            /**
             * Guards flag updates so the old value and the pair fired for it match.
             */
            private Object lock = new Object();
            private int mFlags;
            /**
             * Copy-on-write lets fireStateChanged iterate while listeners are added or removed on
             * other threads.
             */
            private List<StateCallbackContext> mCallbackContextList = new CopyOnWriteArrayList<>();

            /**
             * Bound to the looper of the constructing thread, so that thread must have one, and
             * callbacks arrive on it.
             */
            protected Handler mHandler = new Handler();

    private class StateCallbackContext {
        public Object group;

        public StateChangeListener listener;

        public StateCallbackContext(Object group, StateChangeListener listener) {
            this.group = group;
            this.listener = listener;
        }

        /**
         * The listener sees the values captured at fire time, not the flags at the moment the
         * runnable runs.
         */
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

    public StateManager() {

    }

    public void addFlag(int flag) {
        synchronized (lock) {
            int oldFlags = mFlags;
            // Example: with flags 0b0101, addFlag(0b0010) fires (5, 7); listeners are notified
            // even when the bit was already set and old equals new.
            mFlags |= flag;
            fireStateChanged(oldFlags, mFlags);
        }
    }

    public void removeFlag(int flag) {
        synchronized (lock) {
            int oldFlags = mFlags;
            // Example: with flags 7, removeFlag(0b0100) fires (7, 3).
            mFlags &= ~flag;
            fireStateChanged(oldFlags, mFlags);
        }
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * 注册监听, 需要 {@link #removeByGroup}清除
     *
     * @param group    依次通过group删除监听
     * @param listener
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
        // Gives the new listener the current state at once, with old and new equal.
        callbackContext.fire(this, mFlags, mFlags);
        Logger.e(TAG, "addStateChangeListener: " + callbackContext);
    }

            public void removeByGroup(Object group) {
        if (group != null) {
            List<StateCallbackContext> prepareDelList = new ArrayList<>();
            for (StateCallbackContext callbackContext : mCallbackContextList) {
                // Matches by reference, so an equal but distinct group object removes nothing.
                if (callbackContext.group == group) {
                    prepareDelList.add(callbackContext);
                }
            }

                    Logger.e(TAG, "removeByGroup before: " + mCallbackContextList.toString());
            mCallbackContextList.removeAll(prepareDelList);
            Logger.e(TAG, "removeByGroup after: " + mCallbackContextList.toString());
        }
    }

    private void fireStateChanged(final int oldFlags, final int flags) {
        onStateChanged(oldFlags, flags);
        for (StateCallbackContext callbackContext : mCallbackContextList) {
            callbackContext.fire(this, oldFlags, flags);
        }
    }

            /**
             * Subclass hook called before listeners are posted, on the caller's thread while the
             * lock is held.
             */
            protected void onStateChanged(int oldFlags, int flags) {

    }
}
