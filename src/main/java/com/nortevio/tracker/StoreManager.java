/*
 * Constants naming a directory and a ".log" file suffix for tracker storage.
 */
package com.nortevio.tracker;

public class StoreManager {

    public static final String SENDER_DIR = "tracker_dir";

    public static final String SENDER_FILE_SUFFIX = ".log";

}
