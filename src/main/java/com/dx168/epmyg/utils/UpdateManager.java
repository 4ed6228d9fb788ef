package com.dx168.epmyg.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds whether the last version check offered a newer version, and tells the views that show a
 * red point for it (the profile's about row) whenever a check sets it.
 */
public class UpdateManager {

    private static final UpdateManager defaultInstance = new UpdateManager();

    private final List<StateChangeListener> listeners = new ArrayList<>();

    private boolean flag;

    public static UpdateManager getDefault() {
        return defaultInstance;
    }

    /**
     * Records the result of a version check: true when a newer version was offered.
     */
    public void addFlag(boolean flag) {
        this.flag = flag;
        for (StateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(flag);
        }
    }

    /**
     * Adds a listener and tells it the current state at once, so a view created after the check
     * still shows it.
     */
    public void addStateChangeListener(StateChangeListener listener) {
        listeners.add(listener);
        listener.onStateChanged(flag);
    }

    public void removeStateChangeListener(StateChangeListener listener) {
        listeners.remove(listener);
    }

    public interface StateChangeListener {

        void onStateChanged(boolean flag);
    }
}
