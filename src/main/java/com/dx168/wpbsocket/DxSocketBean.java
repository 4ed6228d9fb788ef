/*
 * Carries the socket session: the address and groups from the config reply, plus the key string
 * and visitor flag the connection was asked with.
 */
package com.dx168.wpbsocket;

/**
 * The socket session: the address and groups the config request (or the direct handshake)
 * answered, and the key string and visitor state it was asked with.
 */
public class DxSocketBean {

    public String websocketip;
    public int websocketport;
    public String groups;

    public String keyString;
    public boolean visitor;

    @Override
    public String toString() {
        // Leaves keyString out of the text.
        return "DxSocketBean{" +
                "websocketip='" + websocketip + '\'' +
                ", websocketport=" + websocketport +
                ", groups='" + groups + '\'' +
                ", visitor=" + visitor +
                '}';
    }
}
