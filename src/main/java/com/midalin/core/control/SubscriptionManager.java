/*
 * Builds the list of numeric quote codes to subscribe to by merging several sources into one set.
 * Contract codes and held positions come from DataCache, while recent, pending, reference-counted
 * and extra codes are kept here. Callers register interest in a code with increaseRef and drop it
 * with releaseRef, and getSubscribeCodes reads every source at call time. One shared instance is
 * reached through getInstance, and every mutator except setStarted is synchronized on it together
 * with getSubscribeCodes.
 */
package com.midalin.core.control;

import com.midalin.core.model.cache.DataCache;
import com.midalin.core.model.http.QuoteSectionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionManager {


    private static SubscriptionManager instance;

    private SubscriptionManager() { }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    private boolean started = false;
    private List<String> pendingCodes = new ArrayList<String>();
    private List<String> recentCodes = new ArrayList<String>();
    /**
     * Counts how many holders registered each code; an entry exists only while its count is at
     * least 1.
     */
    private Map<String, Integer> refCounts = new ConcurrentHashMap<String, Integer>();
    private List<String> extraCodes = new ArrayList<String>();

    public long createTime = System.currentTimeMillis();

    public synchronized void clearExtraCodes() {
        extraCodes.clear();
    }

    public synchronized void addRecentCode(String code) {
        if (!recentCodes.contains(code)) {
            recentCodes.add(code);
        }
    }

    public synchronized void setExtraCodes(List<String> codes) {
        extraCodes = codes;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * A new code starts at 1, and each later call adds one, so two calls for one code give 2.
     */
    public synchronized void increaseRef(String code) {
        if (refCounts.get(code) != null) {
            int ref = refCounts.get(code);
            refCounts.put(code, ++ref);
        } else {
            refCounts.put(code, 1);
        }
    }

    public synchronized void setPendingCodes(List<String> codes) {
        pendingCodes = codes;
    }


    /**
     * Collects all six sources into a HashSet so a code present in several of them appears once,
     * then parses each to a short. Order follows HashSet iteration, not source order; empty
     * sources give an empty array, and a code that is not a number in -32768..32767 makes
     * Short.valueOf throw NumberFormatException.
     */
    public synchronized short[] getSubscribeCodes() {

        Set<String> refKeys = refCounts.keySet();

        List<String> contractCodes = DataCache.getInstance().getContractCodes();
        List<QuoteSectionItem> positions = DataCache.getInstance().getSession().getItems();

        Set<String> codes = new HashSet<String>();

        for (String code : contractCodes) {
            codes.add(code);
        }

        for (QuoteSectionItem item: positions) {
            codes.add(item.getSign());
        }

        for (String code : recentCodes) {
            codes.add(code);
        }

        for (String code : pendingCodes) {
            codes.add(code);
        }

        for (String code : refKeys) {
            codes.add(code);
        }

        for (String code : extraCodes) {
            codes.add(code);
        }

        short[] shortCodes = new short[codes.size()];

        int i = 0;
        Iterator<String> itr = codes.iterator();
        while (itr.hasNext()) {
            shortCodes[i++] = Short.valueOf(itr.next());
        }

        return shortCodes;
    }

    /**
     * Codes with no entry are ignored; a count of 1 removes the entry rather than storing 0, so
     * the code drops out of refKeys in getSubscribeCodes.
     */
    public synchronized void releaseRef(String code) {
        if (refCounts.get(code) != null) {
            int ref = refCounts.get(code);
            if (ref > 1) {
                refCounts.put(code, --ref);
            } else {//==小于0不可能
                refCounts.remove(code);
            }
        }
    }

    // 首次调用返回false，之后返回true
    public synchronized boolean tryStart() {
        // setStarted(false) resets the flag, making the next call return false again.
        if (!started) {
            started = true;
            return false;
        }
        return started;
    }
}
