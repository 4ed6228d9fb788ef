/*
 * Groups a room-binding flag with a LiveRoomBean and a TradePlanTeacher; each reference stays null
 * until its setter runs.
 */
package com.dx168.epmyg.bean;

public class TradePlanDataNew {

    /**
     * 是否绑定房间
     */
    private boolean isBindingRoom;

    private LiveRoomBean roomCurrentPlaybillInfo;

    private TradePlanTeacher tradePlanInfo;

    public boolean isBindingRoom() {
        return isBindingRoom;
    }

    /**
     * The setter drops the "is" because the field name itself starts with "is", which gives the
     * accessor pair isBindingRoom and setBindingRoom.
     */
    public void setBindingRoom(boolean bindingRoom) {
        isBindingRoom = bindingRoom;
    }

    public LiveRoomBean getRoomCurrentPlaybillInfo() {
        return roomCurrentPlaybillInfo;
    }

    public void setRoomCurrentPlaybillInfo(LiveRoomBean roomCurrentPlaybillInfo) {
        this.roomCurrentPlaybillInfo = roomCurrentPlaybillInfo;
    }

    public TradePlanTeacher getTradePlanInfo() {
        return tradePlanInfo;
    }

    public void setTradePlanInfo(TradePlanTeacher tradePlanInfo) {
        this.tradePlanInfo = tradePlanInfo;
    }
}
