/*
 * Callback fired when the index banner changes, carrying the permission map, the current index
 * type and a banner permission type.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.adapter.IndexBannerAdapter;

import java.util.Map;

public interface IPermissionListener {
    void onIndexBannerChanged(Map<String, Integer> upAreaPermissionMap, String currentIndexType, IndexBannerAdapter.IndexBannerPermissionType permissionType);
}
