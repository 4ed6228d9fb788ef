// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the receiver of
// a request's reply or of the pushes it subscribed to.
package bizsocket.core;

import bizsocket.tcp.Packet;

import okio.ByteString;

public interface ResponseHandler {

    /**
     * Called on the socket's reader thread (or the caller's, for a reply from the cache).
     *
     * @param requestBody the body of the request answered, null for a push
     */
    void sendSuccessMessage(int command, ByteString requestBody, Packet responsePacket);

    /**
     * Called when the request timed out or was intercepted (RequestInterceptedException).
     */
    void sendFailureMessage(int command, Throwable error);
}
