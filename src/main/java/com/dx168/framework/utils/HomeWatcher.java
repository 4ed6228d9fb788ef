/*
 * Registers one receiver for the close-system-dialogs broadcast and maps its reason extra to the
 * listener's two callbacks. A caller constructs it with a context, sets the listener, then calls
 * startWatch. The listener may be set or replaced at any time, because the receiver reads the
 * field on each broadcast. Broadcasts that arrive with no listener or no reason are dropped.
 */
package com.dx168.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Home key through the system's close-system-dialogs broadcast: reason "homekey" is
 * a press, "recentapps" a long press (the recent-apps list).
 */
public class HomeWatcher {

    /**
     * The extra's name and the two values of it that the receiver acts on; any other reason is
     * ignored.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // getStringExtra gives null when the broadcast has no reason extra, and without a
            // listener there is nobody to tell.
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * Starts listening; the receiver stays registered for the life of the context.
     */
    public void startWatch() {
        // Registered with no handler, so onReceive and the listener's callbacks run on the
        // context's main thread.
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Whether this app's process is the one in the foreground.
     */
    public boolean isAppOnForeground() {
        // True exactly when DeviceUtil.isApplicationBroughtToBackground reports false for this
        // context.
        return !DeviceUtil.isApplicationBroughtToBackground(mContext);
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
