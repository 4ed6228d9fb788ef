/*
 * Eagerly created singleton holding a logging flag that starts true; no method of the class
 * changes it, so getLoggingFlag returns true.
 */
package com.nortevio.tracker;

public class TrackConfig {

    private static TrackConfig instance = new TrackConfig();

    private boolean logEnabled = true;

    private TrackConfig() {
    }

    public static TrackConfig getInstance() {
        return instance;
    }

    public boolean getLoggingFlag() {
        return this.logEnabled;
    }

}
