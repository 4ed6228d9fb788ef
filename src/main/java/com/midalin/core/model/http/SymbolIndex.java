/*
 * Indexes rows of strings by their first element in a concurrent map; getIndex returns the stored
 * row or null.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SymbolIndex extends BaseResponse {
    private Map<String, List<String>> index = new ConcurrentHashMap<>();
    private List<String> keys = new ArrayList<>();

    public SymbolIndex() {
    }

    public List<String> getKeys() {
        // Rebuilds the key list from the map on every call, so the result is a snapshot in no set
        // order.
        keys = new ArrayList<>(index.keySet());
        return keys;
    }

    public List<String> getIndex(String key) {
        return index.get(key);
    }

    public void addIndex(List<String> line) {
        // Replaces any earlier row with the same first element; an empty row throws
        // IndexOutOfBoundsException, and a null first element throws NullPointerException.
        index.put(line.get(0), line);
    }
}
