/*
 * Each constant holds the base URLs for one deployment. The constructor builds four API roots by
 * appending fixed paths to the first argument and passes every URL through local. current always
 * returns product, because currentEnv is fixed by valueOf("product").
 */
package com.dx168.epmyg.utils;

public enum Env {

    debug("http://dp-test-v.exchange.example", "https://ygapp.exchange.example/test/liveRoom-zp/", "http://192.168.26.30:9000"),
    release("http://dp-test-v.exchange.example", "https://ygapp.exchange.example/test/liveRoom-zp/", "http://192.168.26.30:9000"),
    product("http://v.exchange.example/", "https://ygapp.exchange.example/liveRoom-zp/", "http://api.provider.example");

    /**
     * 当前所在环境
     */
    private static final Env currentEnv = Env.valueOf("product");

    public static Env current() {
        return currentEnv;
    }


    public final String acsServer;
    public final String toolServer;
    public final String liveServer;//直播室
    public final String jryServer;
    public final String liveRoomServer;//直播室
    public final String providerServer;
    public final String baseUrl;//请求域名


    /**
     * With the system property epmyg.localPort set (e.g. -Depmyg.localPort=8421), a URL's scheme,
     * host and port become http://127.0.0.1:&lt;port&gt; and its path stays; unset, the URL is
     * returned as it is.
     */
    public static String local(String url) {
        // The property is read while each constant is built, which happens when Env is first
        // loaded. It must therefore be set before any use of Env, and later changes have no effect
        // on the constants.
        String port = System.getProperty("epmyg.localPort");
        return port == null ? url : url.replaceFirst("^[a-z]+://[^/]*", "http://127.0.0.1:" + port);
    }

    Env(String dxServer, String liveRoomServer, String providerServer) {
        dxServer = local(dxServer);
        this.acsServer = dxServer + "/acs-apis/";
        this.toolServer = dxServer + "/tools-apis/";
        this.liveServer = dxServer + "/live-apis/";
        this.jryServer = dxServer + "/jry-device/";
        this.liveRoomServer = local(liveRoomServer);
        this.providerServer = local(providerServer);
        this.baseUrl = dxServer;
    }
}
