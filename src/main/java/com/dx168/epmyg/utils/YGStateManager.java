package com.dx168.epmyg.utils;

import com.dx168.framework.utils.StateManager;

/**
 * The app's state flags. Bits the app uses: 2 logged in, 4 trade login in progress, 8 ZP trade
 * login, 0x10 DP trade login, 0x2000 new chat message, 0x4000 new answer to a question.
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
}
