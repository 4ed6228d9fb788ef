/*
 * Implements the client side of RFC 6455 by hand. open resolves the port, makes a plain or TLS
 * socket, checks the certificate against the host and exchanges the upgrade handshake.
 * readMessages then parses frames on the background thread, while sendFrame builds masked frames
 * for any thread. The socket field is the shared state. It is set only after a successful
 * handshake, cleared by disconnect, and touched only under the client's lock. A send made before
 * the handshake or after disconnect is therefore dropped without notice.
 */
package com.dx168.framework.websocket;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A small WebSocket (RFC 6455) client over a plain (ws) or TLS (wss) socket. connect() opens it on
 * a thread of its own, which reports to the Listener; send() writes a text message; disconnect()
 * closes it.
 */
public class WebSocketClient {

    /**
     * Called on the client's thread.
     */
    public interface Listener {
        /**
         * Comes once, after the handshake and before any message.
         */
        void onConnect();

        void onMessage(String message);

        /**
         * Binary and any other non-text data messages, unmasked and with their frames joined.
         */
        void onMessage(byte[] data);

        /**
         * Gets the server's close code and reason; the code is 1005 when the close frame held no
         * code, and 1006 when the stream ended without a close frame.
         */
        void onDisconnect(int code, String reason);

        /**
         * Reports IO failures. A failure while connecting or reading ends the client's thread,
         * while one while sending or closing lets the client go on.
         */
        void onError(Exception error);
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Opcodes are the low four bits of a frame's first byte. Binary (0x2) has no constant and is
     * handled like any other non-text data.
     */
    private static final int OP_CONTINUATION = 0x0;
    private static final int OP_TEXT = 0x1;
    private static final int OP_CLOSE = 0x8;
    private static final int OP_PING = 0x9;
    private static final int OP_PONG = 0xA;

    /**
     * Source of each handshake's nonce and of every frame's mask.
     */
    private final SecureRandom random = new SecureRandom();
    private final URI uri;
    private final Listener listener;
    private final Map<String, String> extraHeaders;
    private Socket socket;

    /**
     * extraHeaders, when not null, go into the opening handshake.
     */
    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public void connect() {
        // Network work runs off the caller's thread, since Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    open();
                    DataInputStream in;
                    // If disconnect ran between the handshake and here, socket is null and the
                    // thread ends without calling onConnect.
                    synchronized (WebSocketClient.this) {
                        if (socket == null) {
                            return;
                        }
                        in = new DataInputStream(socket.getInputStream());
                    }
                    listener.onConnect();
                    readMessages(in);
                } catch (IOException e) {
                    listener.onError(e);
                }
            }
        }, "WebSocketClient").start();
    }

    public void send(String message) {
        // Sends the text as one unfragmented frame of its UTF-8 bytes.
        sendFrame(OP_TEXT, message.getBytes(UTF_8));
    }

    /**
     * Sends a close frame and closes the socket.
     */
    public synchronized void disconnect() {
        if (socket != null) {
            // The close frame carries no status code, and the socket is closed without waiting for
            // the server's answering close.
            sendFrame(OP_CLOSE, new byte[0]);
            try {
                // Closing the socket makes a read blocked on the client's thread fail or see end
                // of stream, which ends readMessages.
                socket.close();
            } catch (IOException e) {
                listener.onError(e);
            }
            // Clearing the field turns later sends and a repeated disconnect into no-ops.
            socket = null;
        }
    }

    private void open() throws IOException {
        boolean secure = "wss".equals(uri.getScheme());
        int port = uri.getPort() != -1 ? uri.getPort() : secure ? 443 : 80;
        Socket connection = secure
                ? SSLSocketFactory.getDefault().createSocket(uri.getHost(), port)
                : new Socket(uri.getHost(), port);
        // An SSLSocket does not check host names itself, so the session's certificate is checked
        // against the uri's host with the platform's default HTTPS verifier; getSession also runs
        // the TLS handshake.
        if (secure && !HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(uri.getHost(), ((SSLSocket) connection).getSession())) {
            connection.close();
            throw new IOException("WebSocket server certificate does not match host: " + uri.getHost());
        }
        // Each connection gets a fresh 16-byte random key, sent as Base64 in Sec-WebSocket-Key.
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        // An empty path becomes "/". The raw, still percent-encoded path and query are sent as
        // they are.
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        // Host always carries the port, such as host:80. Each header line ends with CRLF.
        StringBuilder request = new StringBuilder()
                .append("GET ").append(path).append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                .append(" HTTP/1.1\r\nHost: ").append(uri.getHost()).append(':').append(port)
                .append("\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Version: 13")
                .append("\r\nSec-WebSocket-Key: ").append(Base64.encodeToString(nonce, Base64.NO_WRAP)).append("\r\n");
        // Extra headers go out as "key: value" lines, in the map's iteration order.
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                request.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        // The final empty CRLF line ends the request head.
        connection.getOutputStream().write(request.append("\r\n").toString().getBytes(UTF_8));
        InputStream in = connection.getInputStream();
        String status = readLine(in);
        // Only an HTTP/1.1 101 status line is accepted. Any other status, or a closed stream that
        // gives an empty line, closes the connection and fails.
        if (!status.startsWith("HTTP/1.1 101")) {
            connection.close();
            throw new IOException("WebSocket handshake refused: " + status);
        }
        // Discards header lines up to the empty one that ends the response head; an end of stream
        // also gives an empty line and ends the loop.
        while (!readLine(in).isEmpty()) {
            // the response headers are not needed
        }
        // The socket is published only now, under the lock, so send and disconnect see a
        // connection only after the handshake.
        synchronized (this) {
            socket = connection;
        }
    }

    /**
     * Delivers messages (fragmented ones joined) until a close frame or the end of the stream.
     */
    private void readMessages(DataInputStream in) throws IOException {
        // Collects the payloads of one message across frames, while messageOpcode remembers
        // whether that message began as text.
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = OP_TEXT;
        while (true) {
            // A -1 where a frame's first byte should be means the stream has ended, and it is
            // reported as 1006.
            int first = in.read();
            if (first == -1) {
                listener.onDisconnect(1006, "connection closed");
                return;
            }
            // The second byte holds the mask flag in bit 7 and a 7-bit length. A length of 126
            // means a 16-bit length follows, and 127 means a 64-bit one follows, both big-endian.
            // For example, 0x7E 0x01 0x00 gives 256.
            int second = in.readUnsignedByte();
            long length = second & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            // Unmasks byte i with mask byte i % 4, as RFC 6455 defines.
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0F;
            if (opcode == OP_CLOSE) {
                // A close payload is a big-endian 2-byte status followed by a UTF-8 reason. For
                // example, 0x03 0xE8 gives 1000. With fewer than two bytes the code is 1005.
                int code = payload.length >= 2 ? (payload[0] & 0xFF) << 8 | (payload[1] & 0xFF) : 1005;
                String reason = payload.length > 2 ? new String(payload, 2, payload.length - 2, UTF_8) : "";
                // disconnect sends the answering close frame and closes the socket before the
                // listener is told.
                disconnect();
                listener.onDisconnect(code, reason);
                return;
            } else if (opcode == OP_PING) {
                // A ping is answered with a pong that carries the same payload, and pongs are
                // ignored.
                sendFrame(OP_PONG, payload);
            } else if (opcode != OP_PONG) {
                // A frame that is not a continuation starts a new message and drops any unfinished
                // one; a continuation appends to the current one.
                if (opcode != OP_CONTINUATION) {
                    messageOpcode = opcode;
                    message.reset();
                }
                message.write(payload);
                // The FIN bit in the first byte marks the last frame. For example, text sent in
                // frames starting 0x01 and then 0x80 is delivered once, as one string.
                if ((first & 0x80) != 0) {
                    if (messageOpcode == OP_TEXT) {
                        listener.onMessage(new String(message.toByteArray(), UTF_8));
                    } else {
                        listener.onMessage(message.toByteArray());
                    }
                }
            }
        }
    }

    /**
     * One final frame, masked as a client's frames must be.
     */
    private synchronized void sendFrame(int opcode, byte[] payload) {
        if (socket == null) {
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // FIN is always set, so every message goes out as a single frame, starting 0x81 for text.
        frame.write(0x80 | opcode);
        // Encodes the length the way the reader decodes it, with the 0x80 bit marking the frame as
        // masked. For example, a 300-byte payload gives 0xFE 0x01 0x2C.
        if (payload.length < 126) {
            frame.write(0x80 | payload.length);
        } else if (payload.length <= 0xFFFF) {
            frame.write(0x80 | 126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(0x80 | 127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift));
            }
        }
        byte[] mask = new byte[4];
        // Each frame gets a new random mask, and payload byte i is XORed with mask byte i % 4.
        random.nextBytes(mask);
        frame.write(mask, 0, 4);
        for (int i = 0; i < payload.length; i++) {
            frame.write(payload[i] ^ mask[i % 4]);
        }
        // A write failure is only reported; the socket stays set, so later sends still try to
        // write.
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        // Reads one byte at a time so that nothing past the line is taken from the stream the
        // frame reader uses next. Bytes become chars one for one, and CR is dropped, so both CRLF
        // and LF line endings work.
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
