/*
 * Plain record of one index's permission, grouped in IndexPermissionHelper by sid and line type;
 * the empty constructor leaves strings null, hasIndex false and permissionOfUser zero.
 */
package com.nortevio.chart.config;

public class CustomIndexPermission {

    public String sid;
    public String lineType;
    public String indexType;
    public boolean hasIndex;
    public int permissionOfUser;

    public CustomIndexPermission() {
    }

    public CustomIndexPermission(String sid, String lineType, String indexType, boolean hasIndex, int permissionOfUser) {
        this.sid = sid;
        this.lineType = lineType;
        this.indexType = indexType;
        this.hasIndex = hasIndex;
        this.permissionOfUser = permissionOfUser;
    }
}
