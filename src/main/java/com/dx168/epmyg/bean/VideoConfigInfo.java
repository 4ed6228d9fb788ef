/*
 * Holds a reply with an int code, a message and a list of ExtEntity entries. Each entry describes
 * one video item: ids, name, live flag and status, preview image, online user count, clarity and
 * three separate recorded-video strings. All access goes through plain getters and setters with no
 * checks or conversions.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class VideoConfigInfo {

    private int code;
    private String msg;

    /**
     * Stays null until set. getData and setData pass the list reference itself, so changes made
     * through either side are visible to the other.
     */
    private List<ExtEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ExtEntity> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<ExtEntity> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created without a VideoConfigInfo instance.
     */
    public static class ExtEntity {
        /**
         * id is a String and recordId is a separate int. They are kept apart, and neither is
         * derived from the other.
         */
        private String id;
        private int recordId;
        private String name;
        /**
         * living is a boolean and liveStatus an int, and nothing here keeps the two in agreement.
         */
        private boolean living;
        private String livingInfo;
        private int liveStatus;
        private String previewImageUrl;
        private String operationCopy;
        /**
         * Plain int count with no lower bound enforced.
         */
        private int onlineUserCount;
        private String videoId;
        private String videoClarity;
        /**
         * Three independent strings, and no method here chooses among them.
         */
        private String recordVideoAndroidPhone;
        private String recordVideoPhone;
        private String recordVideoWeb;

        public String getId() {
            return id;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        /**
         * The boolean getter uses the is prefix, so JavaBeans-style tools see a property named
         * living.
         */
        public boolean isLiving() {
            return living;
        }

        public String getLivingInfo() {
            return livingInfo;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getPreviewImageUrl() {
            return previewImageUrl;
        }

        public String getOperationCopy() {
            return operationCopy;
        }

        public int getOnlineUserCount() {
            return onlineUserCount;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoClarity() {
            return videoClarity;
        }

        public String getRecordVideoAndroidPhone() {
            return recordVideoAndroidPhone;
        }

        public String getRecordVideoPhone() {
            return recordVideoPhone;
        }

        public String getRecordVideoWeb() {
            return recordVideoWeb;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLiving(boolean living) {
            this.living = living;
        }

        public void setLivingInfo(String livingInfo) {
            this.livingInfo = livingInfo;
        }

        /**
         * Stores any int without range checks.
         */
        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
        }

        public void setOperationCopy(String operationCopy) {
            this.operationCopy = operationCopy;
        }

        public void setOnlineUserCount(int onlineUserCount) {
            this.onlineUserCount = onlineUserCount;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoClarity(String videoClarity) {
            this.videoClarity = videoClarity;
        }

        public void setRecordVideoAndroidPhone(String recordVideoAndroidPhone) {
            this.recordVideoAndroidPhone = recordVideoAndroidPhone;
        }

        public void setRecordVideoPhone(String recordVideoPhone) {
            this.recordVideoPhone = recordVideoPhone;
        }

        public void setRecordVideoWeb(String recordVideoWeb) {
            this.recordVideoWeb = recordVideoWeb;
        }
    }
}
