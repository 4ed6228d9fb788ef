/*
 * Static facade that routes chart setup calls into shared process-wide state. Index permissions go
 * to IndexPermissionHelper, index configs to IndexConfigHelper, user details to the UserPermission
 * singleton, and service domains to ServiceAdapter. Default index values go into configs fetched
 * from IndexFactory. ChartConfig holds nothing itself: values stay in those stores, visible to
 * every chart, until they are replaced, removed or reset.
 */
package com.nortevio.chart.config;

import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.service.ServiceAdapter;

import java.util.List;

public class ChartConfig {

    /**
     * init index permission for current chart.
     *
     * @param indexPermissions indexPermission list
     */
    public static void setIndexPermissions(List<CustomIndexPermission> indexPermissions) {
        IndexPermissionHelper.setIndexPermissions(indexPermissions);
    }

    public static void updateIndexPermissions(List<CustomIndexPermission> indexPermissions) {
        IndexPermissionHelper.updateIndexPermissions(indexPermissions);
    }

    public static void removeIndexPermissions(String categoryId, String lineType) {
        IndexPermissionHelper.removeIndexPermissions(categoryId, lineType);
    }

    public static void setIndexConfig(CustomIndexConfig indexConfig) {
        IndexConfigHelper.setIndexConfig(indexConfig);
    }

    public static void restIndexConfig() {
        IndexConfigHelper.restIndexConfig();
    }

    /**
     * Entries are keyed by id, line type and index type, so a later entry with the same three
     * values replaces an earlier one; a null list throws NullPointerException at the loop.
     */
    public static void setIndexConfigs(List<CustomIndexConfig> indexConfigs) {
        for (CustomIndexConfig indexConfig : indexConfigs) {
            IndexConfigHelper.setIndexConfig(indexConfig);
        }
    }

    /**
     * Overwrites all four fields on the one shared UserPermission, creating it on first use, so
     * the last call wins.
     */
    public static void setUserPermission(String username, int serverId, int userType, boolean hasPhone) {
        UserPermission userPermission = UserPermission.getInstance();
        userPermission.username = username;
        userPermission.serverId = serverId;
        userPermission.userType = userType;
        userPermission.hasPhone = hasPhone;
    }

    public static void setCalendarDomain(String calendarDomain) {
        ServiceAdapter.setCalendarDomain(calendarDomain);
    }

    public static void setQuoteDomain(String quoteDomain) {
        ServiceAdapter.setQuoteDomain(quoteDomain);
    }

    //存储常用指标默认设置值
    public static void setCustomCommonIndexConfig(List<CustomCommonIndexConfig> defaultIndexConfigs) {
        // A null list does nothing; an entry is skipped when IndexFactory returns no config for
        // its index type.
        if (defaultIndexConfigs != null) {
            for (CustomCommonIndexConfig defaultIndex : defaultIndexConfigs) {
                IndexConfig indexConfig = IndexFactory.getIndexConfig(defaultIndex.indexType);
                if (indexConfig != null) {
                    indexConfig.setDefaultIndexValues(defaultIndex.value);
                }
            }
        }
    }

    /**
     * reset index permission for current chart.
     */
    public static void onActvityDestroy() {
        // Empties the permission map for every sid and line type, and leaves the stored index
        // configs untouched.
        IndexPermissionHelper.resetIndexPermission();
    }
}
