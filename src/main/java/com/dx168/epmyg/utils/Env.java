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


    Env(String dxServer, String liveRoomServer, String providerServer) {
        this.acsServer = dxServer + "/acs-apis/";
        this.toolServer = dxServer + "/tools-apis/";
        this.liveServer = dxServer + "/live-apis/";
        this.jryServer = dxServer + "/jry-device/";
        this.liveRoomServer = liveRoomServer;
        this.providerServer = providerServer;
        this.baseUrl = dxServer;
    }
}
