/*
 * Public-field holder for profile data: openid, nickname, int sex, province, headimgurl and
 * unionid.
 */
package com.dx168.epmyg.bean;

public class WxUserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String headimgurl;
    public String unionid;
}
