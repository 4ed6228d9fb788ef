// Stand-in for ShareSDK (cn.sharesdk, no registry serves it): the identity a sign-in returned.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    void set(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
