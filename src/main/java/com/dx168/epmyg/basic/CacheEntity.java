/*
 * Wraps a cached value with an expiry time fixed at construction as save time plus delayMillis.
 * isExpiry is true once that time has passed or when the value is null.
 */
package com.dx168.epmyg.basic;

public class CacheEntity<T> {
    private T entity;
    private long expiryDate;
    private long saveMillis;

    public CacheEntity(T entity, long delayMillis) {
        this.entity = entity;
        this.saveMillis = System.currentTimeMillis();
        this.expiryDate = saveMillis + delayMillis;
    }

    public T getEntity() {
        return entity;
    }

    public boolean isExpiry() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > expiryDate || entity == null) {
            return true;
        } else {
            return false;
        }
    }

    public void setExpiry() {
        // Zero lies before any current time, so isExpiry returns true from now on.
        expiryDate = 0;
    }
}
