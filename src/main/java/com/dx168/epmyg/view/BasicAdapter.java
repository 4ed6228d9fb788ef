/*
 * Base for list adapters: subclasses call emitEvent from their row controls, and the single
 * listener set with setOnEventListener receives the position and an event code the subclass
 * defines.
 */
package com.dx168.epmyg.view;

import android.widget.BaseAdapter;

/**
 * A list adapter whose rows report clicks on their own controls as events: the row's position and
 * what was clicked, passed to the one listener the screen sets.
 */
public abstract class BasicAdapter extends BaseAdapter {

    public interface OnEventListener {
        void onEvent(int position, int event);
    }

    /**
     * One listener at a time; setting another replaces it, and null turns events off.
     */
    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Nothing happens while no listener is set.
     */
    protected void emitEvent(int position, int event) {
        if (onEventListener != null) {
            onEventListener.onEvent(position, event);
        }
    }
}
