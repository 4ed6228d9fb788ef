/*
 * Layers TLS over the plain socket that the superclass opens. The handshake and the host check run
 * inside createSocket, so a TLS failure reaches connect() as an IOException and is reported like
 * any failed connect.
 */
package com.dx168.framework.dxsocket.tcp;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A SocketConnection over TLS, checked against the platform's trusted certificates.
 */
public class SSLSocketConnection extends SocketConnection {

    public SSLSocketConnection(String host, int port, ReconnectionManager reconnectionManager) {
        super(host, port, reconnectionManager);
    }

    @Override
    protected Socket createSocket() throws IOException {
        Socket plain = super.createSocket();
        // The plain socket is already connected; the TLS layer wraps it and is given the host and
        // port for its session.
        SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, port, true);
        try {
            // The handshake is started here so that its failure shows up during connect rather
            // than on the first read or write in the reader or writer thread.
            ssl.startHandshake();
            // The handshake checks the certificate chain but not the host name, so the name is
            // checked separately with the platform's default HTTPS verifier.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl.getSession())) {
                throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
            }
        } catch (IOException e) {
            // With autoClose true, closing the TLS socket also closes the plain one below it.
            ssl.close();
            throw e;
        }
        return ssl;
    }
}
