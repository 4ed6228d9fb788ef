/*
 * Holds the current User in a static field that any code may read; it is null until setUser is
 * called.
 */
package com.nortevio.tracker;

/**
 * Who the tracked logs belong to.
 */
public class Config {

    private static User user;

    public static void setUser(User user) {
        Config.user = user;
    }

    public static User getUser() {
        return user;
    }

    /**
     * The signed-in user the logs name.
     */
    public static class User {
    }
}
