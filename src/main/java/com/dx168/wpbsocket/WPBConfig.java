/*
 * Holds the WPB socket settings, built for either the live or the test connect URL. The base
 * Configuration receives the read timeout and heartbeat but no host or port, because the config
 * request answers those. Channel, client version, client type and connect key are plain fields the
 * app sets after construction.
 */
package com.dx168.wpbsocket;

import com.dx168.epmyg.utils.Env;
import com.dx168.framework.dxsocket.Configuration;

/**
 * Settings of the WPB socket. The socket's host and port are not known up front: the config
 * request at connectUrl answers them. The connect URL goes through the server setting (Env).
 */
public class WPBConfig extends Configuration {

    private static final String CONNECT_URL = "http://wpb.exchange.example/wpb-apis/socket/connect";
    private static final String DEBUG_CONNECT_URL = "http://test-wpb.exchange.example/wpb-apis/socket/connect";

    /**
     * Seconds a request waits for its reply.
     */
    private static final int READ_TIMEOUT = 20;
    /**
     * Seconds between heartbeats.
     */
    private static final int HEARTBEAT = 30;

    /**
     * Fixed at construction, so switching between debug and live needs a new WPBConfig.
     */
    private final String connectUrl;
    private String channel;
    private String clientVersion;
    private int clientType;
    private String connectKey;

    public WPBConfig(boolean debug) {
        // Passes a 20-second read timeout, a null host, port 0 and a 30-second heartbeat; the host
        // and port come later from the config reply.
        super(READ_TIMEOUT, null, 0, HEARTBEAT, false);
        // debug chooses the test URL, and either one is passed through Env.local before it is
        // stored.
        connectUrl = Env.local(debug ? DEBUG_CONNECT_URL : CONNECT_URL);
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    /**
     * The socket address always comes from the config request.
     */
    public boolean isHttpMode() {
        return true;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Channel, client version and client type are held here for the connection code to read;
     * nothing in this class checks them.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Signs the key string in the config request: md5key = MD5(keystring + connectKey).
     */
    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }
}
