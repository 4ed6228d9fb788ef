/*
 * Mutable holder of a live room's count, room id, play state and sharing fields. Each field has a
 * plain getter and setter that store and return values unchanged, with no checks.
 */
package com.dx168.epmyg.bean;

public class LiveRoomBean {

    private int onlineUserCount;//人数
    private String roomId;//房间号
    /**
     * Only 1 and 0 are described, but setPlayState stores any int as given. Code comparing against
     * 1 therefore treats every other value as not live.
     */
    private int playState;//直播状态 1:直播中,0:直播结束
    private String guestName;//直播分享名字
    private String picture;//直播分享图标
    private String guestIntr;//直播间显示老师名字

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public String getGuestIntr() {
        return guestIntr;
    }

    public void setGuestIntr(String guestIntr) {
        this.guestIntr = guestIntr;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }


    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
