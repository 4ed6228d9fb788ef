/*
 * Bounded map that evicts in insertion order: put first drops the oldest queued keys until the map
 * is below maximumSize, then queues the key and inserts the value only if the key is absent. put
 * returns the value now stored, which is the existing one for a repeated key and v otherwise.
 */
package com.nortevio.chart.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A simple cache with fixed size that removes the earliest added entry when it is full.
 */
public class FixedSizeCache<K, V> {

    private int maximumSize;
    private ConcurrentMap<K, V> cache;
    private ArrayDeque<K> keyQueue;

    public FixedSizeCache(int maximumSize) {
        this.maximumSize = maximumSize;
        cache = new ConcurrentHashMap<>();
        keyQueue = new ArrayDeque<>();
    }

    public V get(K k) {
        V v = cache.get(k);
        return v;
    }

    public V put(K k, V v) {
        while (cache.size() >= maximumSize) {
            K firstKey = keyQueue.pollFirst();
            if (firstKey != null) {
                cache.remove(firstKey);
            }
        }
        keyQueue.offerLast(k);
        V oldValue = cache.putIfAbsent(k, v);
        if (oldValue == null) {
            oldValue = v;
        }
        return oldValue;
    }
}
