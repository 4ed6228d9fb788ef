/*
 * Lazily created process-wide holder for the current user's name, server id, type and phone flag;
 * ChartConfig.setUserPermission overwrites all four fields.
 */
package com.nortevio.chart.config;

public class UserPermission {

    public static final int SERVER_TT = 1;

    public String username;

    public int serverId;

    public int userType;
    //是否有手机号
    public boolean hasPhone;

    private static UserPermission instance;

    private UserPermission() {

    }

    public static UserPermission getInstance() {
        if (instance == null) {
            instance = new UserPermission();
        }
        return instance;
    }
}
