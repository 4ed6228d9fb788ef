/*
 * Each key becomes one file, named by MD5Util.encode of the key, so the same key always overwrites
 * the same file. Strings and JSONArrays are stored as UTF-8 text, and other Serializable values
 * with Java serialization; values must be read back with the getter that matches how they were
 * put. All file access goes through the synchronized write, read and remove, and get keeps one
 * instance per folder, so every caller in the process shares one lock. I/O and parse failures are
 * logged and become a skipped write or a null result.
 */
package com.dx168.framework.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache in the app's cache folder "ACache" (which clearing the cache in the settings
 * leaves alone). Each key is one file holding the value's bytes (UTF-8 text, or a serialized
 * object).
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by the folder's absolute path and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    /**
     * Not created here; write creates it on the first put, and again if it has been deleted since.
     */
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    /**
     * The cache in the context's cache folder; one instance per folder.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The lock makes the lookup and the insert one step, so two threads cannot create two
        // instances, and so two separate locks, for one folder.
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        // A null value throws NullPointerException here, before any file is touched.
        write(key, value.getBytes(UTF_8));
    }

    public void put(String key, JSONArray value) {
        // Stored as JSON text, so getAsString on the same key returns text such as [1,2].
        put(key, value.toString());
    }

    public void put(String key, Serializable value) {
        // The object is serialized in memory first, so a serialization failure returns before
        // write and leaves the old file unchanged.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // close flushes the stream's buffer into bytes before toByteArray reads it.
            out.close();
        } catch (IOException e) {
            Logger.e("ACache: can not serialize " + key + ": " + e);
            return;
        }
        write(key, bytes.toByteArray());
    }

    /**
     * The text stored under the key, or null if there is none.
     */
    public String getAsString(String key) {
        byte[] value = read(key);
        // Any stored bytes are decoded, so a serialized object comes back as unreadable text
        // rather than null.
        return value == null ? null : new String(value, UTF_8);
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            // Text that is not a JSON array also gives null, so callers cannot tell it apart from
            // a missing key.
            return new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The object stored under the key, or null if there is none or it can not be read back (e.g.
     * its class has changed).
     */
    public Object getAsObject(String key) {
        byte[] value = read(key);
        if (value == null) {
            return null;
        }
        try {
            // Bytes that are not a serialization stream, for example a value from put(String),
            // fail in this constructor with an IOException and give null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            Logger.e("ACache: can not read object " + key + ": " + e);
            return null;
        }
    }

    public synchronized void remove(String key) {
        // The result of delete is ignored; removing a key that has no file does nothing.
        file(key).delete();
    }

    private File file(String key) {
        return new File(mDir, MD5Util.encode(key));
    }

    private synchronized void write(String key, byte[] value) {
        // If the folder cannot be created, the value is only logged and not stored.
        if (!mDir.exists() && !mDir.mkdirs()) {
            Logger.e("ACache: can not create " + mDir);
            return;
        }
        try {
            // FileOutputStream truncates an existing file, so a put replaces the whole previous
            // value.
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value);
            } finally {
                // The stream is closed even if the write throws.
                out.close();
            }
        } catch (IOException e) {
            Logger.e("ACache: can not write " + key + ": " + e);
        }
    }

    /**
     * The value's bytes, or null if there is no file or it can not be read.
     */
    private synchronized byte[] read(String key) {
        File file = file(key);
        // A missing file gives null without any error being logged.
        if (!file.exists()) {
            return null;
        }
        try {
            return readFully(file);
        } catch (IOException e) {
            Logger.e("ACache: can not read " + key + ": " + e);
            return null;
        }
    }

    private static byte[] readFully(File file) throws IOException {
        // The whole file is read into memory in 4096-byte chunks; a 10000-byte file takes reads of
        // 4096, 4096 and 1808 bytes before read returns -1.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
