/*
 * Holds the chat account, service target and display details for one user's chat session, passed
 * to the chat screen as a Serializable intent extra. The username, service id and UUID setters
 * lower-case their input and ignore null. Ids stored through those setters therefore compare the
 * same regardless of the caller's casing. Every other field is stored as given.
 */
package com.dx168.chat2.domain;

import java.io.Serializable;

public class EaseInfo implements Serializable {

    /**
     * 环信连接信息，用环信提供的账号
     */
    private String hxUsername;
    /**
     * Stored as given, unlike the username and service id.
     */
    private String hxPassword;
    private String hxServiceId;  // 环信客服

    /**
     * Starts at 0, and chatType at 1, unless a setter changes them.
     */
    private int crmCustomerId = 0;

    /**
     * 用来区分用户的id
     */
    private String hxUUID;
    /**
     * 用户的昵称或姓名
     */
    private String nickName;

    /**
     * 用户的头像，网络url
     */
    private String headImage;

    /**
     * 微信昵称
     */
    private String wechatName;

    /**
     * 聊天类型
     */
    private int chatType = 1;

    /**
     * 客户本地头像路径
     */
    private String localHeadImage;

    /**
     * 客服拨打的电话
     */
    private String callbackNumber;


    public String getHxUsername() {
        return hxUsername;
    }

    public void setHxUsername(String hxUsername) {
        // A null argument keeps the previous value rather than clearing it; any other value is
        // lower-cased, so UserA becomes usera.
        if(hxUsername != null){
            this.hxUsername = hxUsername.toLowerCase();
        }
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    public String getHxServiceId() {
        return hxServiceId;
    }

    public void setHxServiceId(String hxServiceId) {
        // Same rule as the username: null is ignored, and other values are lower-cased.
        if(hxServiceId != null){
            this.hxServiceId = hxServiceId.toLowerCase();
        }
    }

    public int getCrmCustomerId() {
        return crmCustomerId;
    }

    public void setCrmCustomerId(int crmCustomerId) {
        this.crmCustomerId = crmCustomerId;
    }

    public String getHxUUID() {
        return hxUUID;
    }

    public void setHxUUID(String hxUUID) {
        // Lower-cased like the other ids, so two UUIDs differing only in case map to the same
        // stored value.
        if(hxUUID != null){
            this.hxUUID = hxUUID.toLowerCase();
        }
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        // Any int is accepted; ChatLibService separately puts 1 as the chatType extra whatever
        // this holds.
        this.chatType = chatType;
    }

    public String getLocalHeadImage() {
        return localHeadImage;
    }

    public void setLocalHeadImage(String localHeadImage) {
        this.localHeadImage = localHeadImage;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    @Override
    public String toString() {
        // Prints every field, and wraps chatType in quotes even though it is an int.
        return "EaseInfo{" +
                "hxUsername='" + hxUsername + '\'' +
                ", hxPassword='" + hxPassword + '\'' +
                ", hxServiceId='" + hxServiceId + '\'' +
                ", crmCustomerId=" + crmCustomerId +
                ", hxUUID='" + hxUUID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImage='" + headImage + '\'' +
                ", wechatName='" + wechatName + '\'' +
                ", chatType='" + chatType + '\'' +
                ", localHeadImage='" + localHeadImage + '\'' +
                ", callbackNumber='" + callbackNumber + '\'' +
                '}';
    }
}
