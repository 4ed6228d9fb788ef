/*
 * Carries one snapshot's level-1 prices plus its market and security, which getSid joins into the
 * id CategoryHelper looks categories up by; Quote.update copies the prices out.
 */
package com.nortevio.quotation;

/**
 * One snapshot of a category's level-1 prices from the quote feed, filled by QuoteMessageUtil's
 * native parser; SHGSnapshot adds the previous close, the volumes and the depth.
 */
public class Snapshot {

    public String market;

    public String securityId;

    public double lastPx;

    public double openPx;

    public double highPx;

    public double lowPx;

    public double bidPx1;

    public double askPx1;

    /**
     * The category id of the snapshot: market and security joined by a dot, e.g. "PMEC.GDAG".
     */
    public String getSid() {
        return market + "." + securityId;
    }

    /**
     * Clears the prices; the native parser calls it before it fills a snapshot.
     */
    public void reset() {
        lastPx = 0;
        openPx = 0;
        highPx = 0;
        lowPx = 0;
        bidPx1 = 0;
        askPx1 = 0;
    }
}
