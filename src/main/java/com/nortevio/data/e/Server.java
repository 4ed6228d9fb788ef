/*
 * Single known server, carrying an id, a short name and a contact phone number.
 */
package com.nortevio.data.e;

/**
 * 处理与后台服务器相关的信息
 */
public enum Server {

    DX(10, "dx", "400-0000-000");

    public int serverId;
    public String name;
    public String phoneNumber;

    Server(int serverId, String name, String phoneNumber) {
        this.serverId = serverId;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Linear search by id that never returns null: an unknown id falls back to DX, so from(99) and
     * from(10) both give DX.
     */
    public static Server from(int sid) {
        for (Server value : Server.values()) {
            if (value.serverId == sid) {
                return value;
            }
        }
        return DX;
    }

    public String getName() {
        return name;
    }
}
