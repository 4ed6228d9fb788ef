/*
 * Gives code written against the framework StateManager type the app's own flag store: every flag
 * read, write and group removal is forwarded to com.dx168.epmyg.utils.StateManager's singleton, so
 * the state inherited by this subclass is never used. Listeners are wrapped so that they receive
 * this object as the manager while hearing the same old and new flags.
 */
package com.dx168.epmyg.utils;

import com.dx168.framework.utils.StateManager;

/**
 * The app's state flags. Bits the app uses: 2 logged in, 4 trade login in progress, 8 ZP trade
 * login, 0x10 DP trade login, 0x2000 new chat message, 0x4000 new answer to a question. The bits
 * and their listeners are those of the app's {@link com.dx168.epmyg.utils.StateManager}, so that
 * its callers and these see and hear the same flags.
 */
public class YGStateManager extends StateManager {

    private static class Singleton {
        private static final YGStateManager instance = new YGStateManager();
    }

    /**
     * Created on first use; its listeners are called on the thread of that first call, which
     * needs a Looper.
     */
    public static YGStateManager getInstance() {
        return Singleton.instance;
    }

    private YGStateManager() {
    }

    /**
     * Looked up on every call rather than kept in a field, so this object holds no copy of the
     * flags.
     */
    private static com.dx168.epmyg.utils.StateManager flags() {
        return com.dx168.epmyg.utils.StateManager.getInstance();
    }

    @Override
    public void addFlag(int flag) {
        flags().addFlag(flag);
    }

    @Override
    public void removeFlag(int flag) {
        flags().removeFlag(flag);
    }

    @Override
    public int getFlags() {
        return flags().getFlags();
    }

    @Override
    public void addStateChangeListener(Object group, final StateChangeListener listener) {
        // Checked here because the wrapper below would register without complaint and fail only
        // when a flag changes.
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }
        // Each call registers a new wrapper object, so removal goes through the group with
        // removeByGroup; adding the same listener twice makes it hear each change twice.
        flags().addStateChangeListener(group, new com.dx168.epmyg.utils.StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(com.dx168.epmyg.utils.StateManager manager, int oldFlags, int newFlags) {
                listener.onStateChanged(YGStateManager.this, oldFlags, newFlags);
            }
        });
    }

    @Override
    public void removeByGroup(Object group) {
        flags().removeByGroup(group);
    }
}
