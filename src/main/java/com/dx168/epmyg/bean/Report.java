/*
 * Write-only record of a device type, a broadcast ID and index, and two long times; it has setters
 * but no getters, so nothing in this class reads the values back.
 */
package com.dx168.epmyg.bean;

public class Report {
    private String deviceType;
    private int broadcastId;
    private long arrivalTime;
    private long broadcastTime;
    private int broadIndex;

    public void setBroadIndex(int broadIndex) {
        this.broadIndex = broadIndex;
    }


    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
