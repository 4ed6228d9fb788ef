/*
 * Public-field message record holding content, creation time, type, room ID, head image, nickname
 * and username.
 */
package com.dx168.epmyg.bean;

public class TradePlanMessage {
    public int recordId;
    public int id;
    public String content;
    public String ip;
    public long createTime;
    public String headImage;
    public String roomId;
    public int type;
    public String nickname;
    public String username;
}
