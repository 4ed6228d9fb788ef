// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the settings of
// one socket, read each time it connects.
package bizsocket.core;

public class Configuration {
    private final int readTimeout;
    private final String host;
    private final int port;
    private final int heartbeat;
    private boolean logEnable;

    /**
     * @param readTimeout seconds a request waits for its reply (also the connect timeout)
     * @param heartbeat   seconds between two heartbeats once the heartbeat is started
     */
    public Configuration(int readTimeout, String host, int port, int heartbeat) {
        this.readTimeout = readTimeout;
        this.host = host;
        this.port = port;
        this.heartbeat = heartbeat;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /**
     * Turns the socket's connection log (connect, close, reconnect) on or off.
     */
    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
