// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): hears what
// happens to the socket's TCP connection.
package bizsocket.tcp;

public interface ConnectionListener {

    void connected(SocketConnection connection);

    /** A reconnection will be tried in this many seconds. */
    void reconnectingIn(int seconds);

    /** The connection was closed on purpose. */
    void connectionClosed();

    /** The connection broke on a read or write error. */
    void connectionClosedOnError(Exception e);
}
