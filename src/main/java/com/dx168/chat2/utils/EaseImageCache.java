/*
 * A process-wide in-memory LruCache keyed by file path and shared by every caller of get and put;
 * get returns null for a path never stored or already evicted.
 */
package com.dx168.chat2.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by file path, the least recently used dropped once they take an eighth of the
 * heap.
 */
public class EaseImageCache {

    private static final EaseImageCache INSTANCE = new EaseImageCache();

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    private EaseImageCache() {
    }

    public static EaseImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }
}
