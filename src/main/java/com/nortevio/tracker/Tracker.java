/*
 * Keeps one Tracker per process on the application context. init gives the app key and channel
 * written into every line. addLog builds and queues a log only while TrackConfig's logging flag is
 * on, and save flushes the queue to a new file. Both are synchronized, so a log added during a
 * save waits and lands in the next file.
 */
package com.nortevio.tracker;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects tracked logs in memory while logging is on; save() writes the pending ones to a file of
 * the tracker folder (StoreManager), one JSON object a line with the app key and channel. The logs
 * stay on the device: nothing uploads them.
 */
public class Tracker {

    private static Tracker instance;

    private final Context context;
    private final List<LogData> pending = new ArrayList<>();
    private String key;
    private Integer channelId;
    private boolean debug;

    private Tracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls get the same instance.
            instance = new Tracker(context);
        }
        return instance;
    }

    public void init(String key, Integer channelId) {
        this.key = key;
        this.channelId = channelId;
    }

    public void withDomain(String domain) {
    }

    public void withDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void addLog(LogData.Builder builder) {
        // The flag is checked for each log, so logs made while logging is off are lost, not held
        // back.
        if (TrackConfig.getInstance().getLoggingFlag()) {
            LogData log = builder.build();
            pending.add(log);
            if (debug) {
                Log.d("Tracker", log.type + " " + log.key + " " + log.attributes);
            }
        }
    }

    public synchronized void save() {
        if (pending.isEmpty()) {
            return;
        }
        File dir = new File(context.getFilesDir(), StoreManager.SENDER_DIR);
        dir.mkdirs();
        // Each save opens a new file named by the current milliseconds, so no earlier file is ever
        // appended to.
        File file = new File(dir, System.currentTimeMillis() + StoreManager.SENDER_FILE_SUFFIX);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (LogData log : pending) {
                // A null key or channel drops that field from the line, because org.json removes
                // null values.
                out.write((log.toJson().put("app", key).put("channel", channelId) + "\n").getBytes("UTF-8"));
            }
            // The queue is cleared only after every line is written; on a failure the logs stay
            // and the next save writes them to a new file.
            pending.clear();
        } catch (IOException | JSONException e) {
            Log.e("Tracker", "can not save " + file + ": " + e);
        }
    }
}
