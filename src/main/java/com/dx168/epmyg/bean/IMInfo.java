/*
 * Holds the result of logging in to the instant-messaging service: IM credentials, the service and
 * customer ids, a result code with a message, and the assigned service contact in
 * ServiceInfoEntity. The nested class is also Serializable, so the whole result can go through
 * Java serialization. Only the username getter changes a value; everything else is stored and
 * returned as given.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

public class IMInfo implements Serializable {

    /**
     * cacheKey : xxx
     * hxUsername : xxx
     * hxPassword : xxx
     * hxServiceId : xxx
     * crmCustomerId : xxx
     * hxUUID : xxx
     * code : xxx （1：登录成功；2：系统异常；3：无销售账户；4：无服务老师）
     * msg : xxx
     */

    private String cacheKey;
    private String hxUsername;
    private String hxPassword;
    private String hxServiceId;
    private int crmCustomerId;
    private String hxUUID;
    private int code;
    private String msg;
    /**
     * Null until set; toString then prints serviceInfo=null.
     */
    private ServiceInfoEntity serviceInfo;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Lowercases on every read, so a stored "AbC" comes back as "abc". A null username makes this
     * throw. toLowerCase() with no argument follows the JVM's default locale.
     */
    public String getHxUsername() {
        //环信登录用户名必须是小写
        return hxUsername.toLowerCase();
    }

    /**
     * Stores the value as given; only the getter lowers it.
     */
    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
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
        this.hxServiceId = hxServiceId;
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
        this.hxUUID = hxUUID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ServiceInfoEntity getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfoEntity serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints the stored username, not the lowercased one, and prints the nested contact
        // through its own toString, or null.
        return "IMInfo{" +
                "cacheKey='" + cacheKey + '\'' +
                ", hxUsername='" + hxUsername + '\'' +
                ", hxPassword='" + hxPassword + '\'' +
                ", hxServiceId='" + hxServiceId + '\'' +
                ", crmCustomerId=" + crmCustomerId +
                ", hxUUID='" + hxUUID + '\'' +
                ", code=" + code +
                ", serviceInfo=" + serviceInfo +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Describes the assigned service contact. The header lists teacherName and logoURL, but the
     * fields are nickname and headImage, and toString prints those two under the labels
     * teacherName and logoURL.
     */
    public static class ServiceInfoEntity implements Serializable {
        /**
         * serviceId : xxx
         * crmCustomerId : xxx
         * teacherName : xxx
         * logoURL : xxx
         * wechatNm : xxx
         */

        private String serviceId;
        /**
         * Repeats a customer id, and nothing here keeps it equal to the outer crmCustomerId.
         */
        private int crmCustomerId;
        private String nickname;
        private String headImage;
        private String wechatNm;


        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setCrmCustomerId(int crmCustomerId) {
            this.crmCustomerId = crmCustomerId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getServiceId() {
            return serviceId;
        }

        public int getCrmCustomerId() {
            return crmCustomerId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getWechatNm() {
            return wechatNm;
        }

        public void setWechatNm(String wechatNm) {
            this.wechatNm = wechatNm;
        }

        @Override
        public String toString() {
            return "ServiceInfoEntity{" +
                    "serviceId='" + serviceId + '\'' +
                    ", crmCustomerId=" + crmCustomerId +
                    ", teacherName='" + nickname + '\'' +
                    ", logoURL='" + headImage + '\'' +
                    ", wechatNm='" + wechatNm + '\'' +
                    '}';
        }
    }
}
