/*
 * Holds the client type and debug flag that QuoteManager.init passes on to the domain setup and
 * the message proxy.
 */
package com.dx168.quote.api;

public class Config {
    private int clientType;
    /**
     * 是否是调试模式，false 线上模式
     */
    private boolean debug;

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
}
