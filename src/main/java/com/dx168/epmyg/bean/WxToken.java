/*
 * Public-field holder for token data named access_token, expires_in, refresh_token, openid and
 * scope.
 */
package com.dx168.epmyg.bean;

public class WxToken {

    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
}
