package com.dx168.framework.utils;

/**
 * Wraps a value with an expiry time fixed at construction. Example: saved at 1000 ms with an
 * interval of 5000, it expires once the clock passes 6000; a null value always counts as expired.
 */
public class CacheEntity<T> {
    private T   entity;

    private long saveMillis; // 起始时间

    private long expiryDate; // 过期时间

    public CacheEntity(T entity, long interval) {
        this.entity = entity;
        this.saveMillis = System.currentTimeMillis();
        this.expiryDate = saveMillis + interval;
    }

    public T getEntity() {
        return entity;
    }

    public boolean isExpiry() {
        long millis = System.currentTimeMillis();
        return millis > expiryDate || entity == null;
    }

    public void setExpiry() {
        // 0 lies before any current time, so isExpiry returns true from now on.
        expiryDate = 0;
    }
}
