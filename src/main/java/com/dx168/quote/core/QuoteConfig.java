/*
 * Holds the quote SDK settings (debug and lifecycle flags, client version, client type and login
 * URL) together with the Builder that creates and validates them. build rejects a non-positive
 * client type, an empty version, and any version that is not strictly above 7.0.1 under a
 * segment-wise numeric comparison.
 */
package com.dx168.quote.core;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.epmyg.utils.Env;

public class QuoteConfig {
    /**
     * Built by Env.local; used as loginUrl when none is set, and by QuoteAPI when no config
     * exists.
     */
    protected static final String DEFAULT_LOGIN_URL = Env.local("http://quote-login.example:5063");

    private boolean debug;

    private boolean lifecycle;

    /**
     * These defaults pass build's checks unchanged.
     */
    private String clientVersion = "8.0.0";
    private int clientType = 2120001003;

    private String loginUrl=QuoteConfig.DEFAULT_LOGIN_URL;

    public static class Builder {

        QuoteConfig config;

        public Builder() {
            config = new QuoteConfig();
        }


        /**
         * 客户端类型，必须大于0
         */
        public Builder clientType(int clientType) {
            config.setClientType(clientType);
            return this;
        }

        /**
         * 设置Debug模式
         */
        public Builder debug(boolean debug) {
            config.setDebug(debug);
            return this;
        }

        /**
         * 打开此开关后，SDK会自动在Activity的生命周期函数中调用相应的方法管理行情的启停;
         * 否则，需要在app的Activity生命周期函数中调用相应的方法管理行情的启停
         * <b>注:</b>API 14及以上才能自动管理行情的启停
         */
        public Builder lifecycle(boolean lifecycle) {
            // Below API 14, turning lifecycle on is refused with a log, and the flag keeps its
            // earlier value, which is false unless set before; turning it off is always applied.
            if(lifecycle && android.os.Build.VERSION.SDK_INT < 14){
                Logger.e(QuoteConfig.class.getSimpleName(), "Can not turn on lifecycle management automatically!");
            }else {
                config.setLifecycle(lifecycle);
            }
            return this;
        }

        /**
         * clientVersion必须大于7.0.1
         */
        public Builder clientVersion(String clientVersion){
            config.setClientVersion(clientVersion);
            return this;
        }


        public Builder loginUrl(String loginUrl){
            config.setLoginUrl(loginUrl);
            return this;
        }

        /**
         * Validation runs only here; calling the public setters on QuoteConfig directly bypasses
         * it.
         */
        public QuoteConfig build(){
            if(config.getClientType() <= 0){
                throw new IllegalArgumentException("Invalid clientType!");
            }

            if(TextUtils.isEmpty(config.clientVersion)){
                throw new IllegalArgumentException("Quote server clientVersion can not be null!");
            }

            // The check compares dotted segments as numbers, so "10.0.0" is above "7.0.1" and
            // passes.
            if(compareVersion("7.0.1", config.clientVersion) >= 0){
                throw new IllegalArgumentException("ClientVersion must be greater than 7.0.1!");
            }

            return config;
        }

        /**
         * Returns negative, zero or positive, like compareTo. A missing segment counts as "0". The
         * leading digits of each segment have their zeros stripped and are compared first by
         * length, then as text, which matches numeric order without parsing. When a segment has no
         * leading digit, or when all segments match, the whole strings are compared as text:
         * "7.0.1" against "7.0.1b" gives a negative result, so build accepts that version.
         */
        private static int compareVersion(String a, String b) {
            String[] x = a.split("\\.");
            String[] y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                String p = i < x.length ? leadingDigits(x[i]) : "0";
                String q = i < y.length ? leadingDigits(y[i]) : "0";
                if (p == null || q == null) {
                    break;
                }
                p = p.replaceFirst("^0+", "");
                q = q.replaceFirst("^0+", "");
                if (p.length() != q.length()) {
                    return p.length() - q.length();
                }
                int c = p.compareTo(q);
                if (c != 0) {
                    return c;
                }
            }
            return a.compareTo(b);
        }

        /**
         * Returns the prefix of ASCII digits, or null when there is none: "12rc" gives "12", and
         * "rc1" gives null.
         */
        private static String leadingDigits(String s) {
            int end = 0;
            while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
                end++;
            }
            return end == 0 ? null : s.substring(0, end);
        }
    }

    /**
     * Private, so instances come only from Builder.
     */
    private QuoteConfig() {}

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(boolean lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
