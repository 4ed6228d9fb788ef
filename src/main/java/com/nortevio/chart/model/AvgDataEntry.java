/*
 * A chart data point with a flag for crossing a trade date, kept in a shared free-list pool so
 * entries can be reused instead of allocated again. Callers take entries with obtain, and recycle
 * zeroes an entry and hands it back.
 */
package com.nortevio.chart.model;

public class AvgDataEntry extends DataEntry{

    private boolean crossTradeDate;

    public boolean isCrossTradeDate() {
        return crossTradeDate;
    }

    public void setCrossTradeDate(boolean crossTradeDate) {
        this.crossTradeDate = crossTradeDate;
    }

    public AvgDataEntry(long position, float value) {
        super(position, value);
    }

    private static final Object sPoolSync = new Object();
    private static AvgDataEntry sPool;
    private static int sPoolSize = 0 ;
    private static final int MAX_POOL_SIZE = 10000;
    /**
     * Link to the next free entry while this one sits in the pool; null while in use.
     */
    private AvgDataEntry next;

    /**
     * Pops the pool head under the lock and overwrites its position and value; crossTradeDate is
     * already false from recycle. An empty pool falls through to a fresh allocation.
     */
    public static AvgDataEntry obtain(long position, float value) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                AvgDataEntry m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                m.position = position;
                m.value = value;
                return m;
            }
        }
        return new AvgDataEntry(position, value);
    }

    /**
     * Fields are cleared before taking the lock; once the pool holds MAX_POOL_SIZE entries this
     * object is not linked in and is left to garbage collection.
     */
    public void recycle() {
        crossTradeDate = false;
        value = 0;
        position = 0;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
