/*
 * Keeps index permission lists in a static map keyed by sid and line type joined with a colon,
 * such as s1:day. Reads return the stored list, or an immutable empty list for an unknown key.
 * Writes either refill lists in place or, in updateIndexPermissions, swap in freshly grouped lists
 * for only the keys present in the input.
 */
package com.nortevio.chart.config;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexPermissionHelper {

    private static final String TAG = "IndexPermissionHelper";

    private static Map<String, List<CustomIndexPermission>> indexPermissions = new HashMap<>();

    public static List<CustomIndexPermission> getIndexPermissions(String sid, String lineType) {
        String key = getKey(sid, lineType);
        // A found list is the stored one itself, so caller edits change the shared state.
        return indexPermissions.containsKey(key) ? indexPermissions.get(key) : Collections.<CustomIndexPermission>emptyList();
    }

    private static String getKey(String sid, String lineType) {
        return sid + ":" + lineType;
    }

    /**
     * Appends to the key's list, creating it when missing, so repeated calls accumulate entries
     * instead of replacing them.
     */
    @Deprecated
    static void setIndexPermission(CustomIndexPermission indexPermission) {
        String key = getKey(indexPermission.sid, indexPermission.lineType);
        if (!indexPermissions.containsKey(key)) {
            indexPermissions.put(key, new ArrayList<CustomIndexPermission>());
        }
        indexPermissions.get(key).add(indexPermission);
    }

    public static void setIndexPermissions(List<CustomIndexPermission> indexPermissionList) {
        Log.d(TAG, "===setIndexPermission===");
        for (CustomIndexPermission indexPermission : indexPermissionList) {
            String key = getKey(indexPermission.sid, indexPermission.lineType);
            if (!indexPermissions.containsKey(key)) {
                indexPermissions.put(key, new ArrayList<CustomIndexPermission>());
            } else {
                indexPermissions.get(key).clear();
            }
            indexPermissions.get(key).add(indexPermission);
        }
    }

    public static void updateIndexPermissions(List<CustomIndexPermission> indexPermissionList) {
        Log.d(TAG, "===updateIndexPermission===");
        Map<String, List<CustomIndexPermission>> map = new HashMap<>();
        for (CustomIndexPermission indexPermission : indexPermissionList) {
            String key = getKey(indexPermission.sid, indexPermission.lineType);
            List<CustomIndexPermission> subIndexPermissionList = map.get(key);
            if (subIndexPermissionList == null) {
                subIndexPermissionList = new ArrayList<>();
                map.put(key, subIndexPermissionList);
            }
            subIndexPermissionList.add(indexPermission);
        }
        // Entries A and B for s1:day and C for s2:min become new lists [A, B] and [C]. These
        // replace whatever those two keys held, and every other key keeps its list.
        for (String key : map.keySet()) {
            indexPermissions.put(key, map.get(key));
        }
    }

    public static void removeIndexPermissions(String categoryId, String lineType) {
        // Removing an absent key has no effect.
        indexPermissions.remove(getKey(categoryId, lineType));
    }

    @Deprecated
    public static void resetIndexPermission() {
        indexPermissions.clear();
    }
}
