/*
 * setBranches builds a new map and swaps it in whole, so getBranchMap and getConfigMap, which
 * return the same map, give either the old versions or all of the new ones.
 */
package com.midalin.core.model.http;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The environment links reply (get_environmental_link): the system versions keyed by version id.
 * A retcode of 1 means success here. An empty map means the links have not been fetched yet.
 */
public class BranchResponse extends BaseResponse {

    private Map<String, BranchInfo> branchMap = new ConcurrentHashMap<String, BranchInfo>();

    public void setBranches(List<BranchInfo> branches) {
        Map<String, BranchInfo> map = new ConcurrentHashMap<String, BranchInfo>();
        for (BranchInfo branch : branches) {
            // ConcurrentHashMap refuses null keys, so a branch without a version id throws
            // NullPointerException. A repeated id keeps the later branch.
            map.put(branch.getVersionId(), branch);
        }
        branchMap = map;
    }

    public Map<String, BranchInfo> getConfigMap() {
        return branchMap;
    }

    public Map<String, BranchInfo> getBranchMap() {
        return branchMap;
    }
}
