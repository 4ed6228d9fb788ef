/*
 * Holds the socket endpoint and timing settings that a client connects with. Instances are built
 * through ConfigurationBuilder, which applies defaults and rejects unusable values. The setters on
 * Configuration itself change a built instance without any of those checks.
 */
package com.dx168.framework.dxsocket;

import android.text.TextUtils;

public class Configuration {

    /**
     * Fallback read timeout, used both as the builder's starting value and when build finds zero
     * or a negative value.
     */
    private static final int DEFAULT_READ_TIMEOUT = 20;
    /**
     * 30 seconds, written in seconds. AbsSocketClient.connect multiplies the configured heartbeat
     * by 1000, so this default reaches the connection as 30000 milliseconds.
     */
    private static final int HEART_BEAT_INTERVAL = 30;
    private String host;
    private int port;
    private int readTimeout;
    private int heartbeat;
    private boolean useSSL;
    /**
     * The builder never sets this, so it starts false and changes only through setLogEnable.
     */
    private boolean logEnable;

    /**
     * Protected so instances normally come from the builder; the constructor itself validates
     * nothing.
     */
    protected Configuration(int readTimeout, String host, int port, int heartbeat, boolean useSSL) {
        this.readTimeout = readTimeout;
        this.host = host;
        this.port = port;
        this.heartbeat = heartbeat;
        this.useSSL = useSSL;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public static class ConfigurationBuilder {

        private int readTimeout = DEFAULT_READ_TIMEOUT;
        private String host;
        private int port;
        private int heartbeat = HEART_BEAT_INTERVAL;
        private boolean useSSL;

        public ConfigurationBuilder() {
        }


        public ConfigurationBuilder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public ConfigurationBuilder host(String host) {
            this.host = host;
            return this;
        }

        public ConfigurationBuilder port(int port) {
            this.port = port;
            return this;
        }

        public ConfigurationBuilder heartbeat(int heartbeat) {
            this.heartbeat = heartbeat;
            return this;
        }

        public ConfigurationBuilder useSSL(boolean useSSL) {
            this.useSSL = useSSL;
            return this;
        }

        public Configuration build() {
            // Unlike the other checks, a non-positive read timeout is replaced rather than
            // rejected: readTimeout(-5) builds with 20.
            if(readTimeout <= 0) {
                readTimeout = DEFAULT_READ_TIMEOUT;
            }
            // TextUtils.isEmpty covers both a null host and an empty one.
            if(TextUtils.isEmpty(host)) {
                throw new IllegalArgumentException("Host can not be null or empty!");
            }
            // Ports must fit 1 to 65535: port(0), which is also the value when port is never set,
            // throws, while port(8080) passes.
            if(port <= 0 || port > 65535) {
                throw new IllegalArgumentException("Invalid port !");
            }
            // Zero or negative heartbeats throw here; if heartbeat is never called, the builder
            // keeps the default of 30.
            if(heartbeat <= 0) {
                throw new IllegalArgumentException("Invalid heartbeat interval !");
            }
            return new Configuration(readTimeout, host, port, heartbeat, useSSL);
        }
    }
}
