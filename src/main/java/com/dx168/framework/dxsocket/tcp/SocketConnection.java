/*
 * All connection state (socket, streams, executors and the closed and disconnected flags) is
 * guarded by this object's monitor, and listeners are always called after the lock is released.
 * createSocket is the hook a subclass overrides to change how the socket is opened. Callers must
 * set the packet factory and heartbeat before startHeartBeat, which does nothing until connect has
 * succeeded. disconnect is final for the object: no code here clears the flag, so the object
 * cannot be opened again after it.
 */
package com.dx168.framework.dxsocket.tcp;

import com.dx168.framework.dxsocket.PacketFactory;
import com.dx168.framework.utils.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * One TCP connection to host:port. connect() blocks until the socket is open; packets are then
 * read by a PacketReader and handed to the packet listeners, and written in order by a writer
 * thread. A failed connect or a read or write error closes the connection and tells the listeners
 * (among them the reconnection manager, which may ask for a new connection).
 */
public class SocketConnection {

    private static final String TAG = "SocketConnection";
    /**
     * 15000 ms = 15 s is the most that connect() blocks on a host that does not answer before the
     * listeners hear connectionClosedOnError.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    /**
     * Daemon threads, so the writer and heartbeat threads do not keep the process alive; both
     * executors use this name.
     */
    private static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "dxsocket-connection");
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * Protected so that a subclass's createSocket can use them for its handshake and host check.
     */
    protected final String host;
    protected final int port;

    /**
     * Copy-on-write lists, so the reader, writer and reconnect threads can iterate over them
     * without a lock while another thread adds a listener; each loop sees a snapshot.
     */
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<>();

    /**
     * Must be set before startHeartBeat with a positive heartbeat, because the heartbeat task
     * calls getHeartBeat on it.
     */
    private PacketFactory packetFactory;
    /**
     * In milliseconds.
     */
    private int heartbeat;

    /**
     * These fields are set together in connect under the lock and dropped in close.
     */
    private Socket socket;
    private BufferedSource reader;
    private BufferedSink writer;
    private PacketReader packetReader;
    private ExecutorService writerExecutor;
    private ScheduledExecutorService heartbeatExecutor;
    private ScheduledFuture<?> heartbeatFuture;
    /**
     * Starts true, so a new object refuses sendPacket and startHeartBeat, and ignores errors,
     * until connect succeeds.
     */
    private boolean closed = true;
    /**
     * Once true, a connect that is still in progress discards its socket and reports nothing.
     */
    private boolean disconnected;

    /**
     * The manager is added as the first listener and given this connection, so it can later call
     * notifyReconnectingIn on it.
     */
    public SocketConnection(String host, int port, ReconnectionManager reconnectionManager) {
        this.host = host;
        this.port = port;
        if (reconnectionManager != null) {
            reconnectionManager.setConnection(this);
            addConnectionListener(reconnectionManager);
        }
    }

    public void setPacketFactory(PacketFactory packetFactory) {
        this.packetFactory = packetFactory;
    }

    public PacketFactory getPacketFactory() {
        return packetFactory;
    }

    /**
     * Zero or negative disables the heartbeat; the value is read on the next startHeartBeat and
     * does not change a schedule that is already running.
     */
    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * Duplicates, by equals, are ignored, so adding the same listener twice still gives one
     * notification per event.
     */
    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addPacketListener(PacketListener listener) {
        if (!packetListeners.contains(listener)) {
            packetListeners.add(listener);
        }
    }

    /**
     * Opens the socket, blocking; the listeners then hear connected, or connectionClosedOnError
     * when it could not be opened.
     */
    public void connect() {
        // The socket is opened outside the lock, so a slow connect or handshake does not block
        // sendPacket or disconnect on other threads.
        Socket opened = null;
        BufferedSource source;
        BufferedSink sink;
        try {
            opened = createSocket();
            source = Okio.buffer(Okio.source(opened));
            sink = Okio.buffer(Okio.sink(opened));
        } catch (IOException e) {
            Logger.e(TAG, "connect to " + host + ":" + port + " failed: " + e);
            // opened is non-null here only if createSocket returned and wrapping it in Okio
            // failed.
            if (opened != null) {
                closeQuietly(opened);
            }
            // After disconnect, a failed connect stays silent, so the reconnection manager does
            // not schedule another attempt.
            if (isDisconnected()) {
                return;
            }
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosedOnError(e);
            }
            return;
        }
        // disconnected is checked again under the lock because disconnect may have run while the
        // socket was opening; the new socket is then closed and no listener hears anything.
        synchronized (this) {
            if (disconnected) {
                closeQuietly(opened);
                return;
            }
            socket = opened;
            reader = source;
            writer = sink;
            // closed is cleared before the reader starts, so an immediate read error is not
            // ignored by handleReadWriteError; each connect creates a new writer executor.
            closed = false;
            writerExecutor = Executors.newSingleThreadExecutor(DAEMON_THREADS);
            packetReader = new PacketReader(this);
            packetReader.start();
        }
        Logger.d(TAG, "connected to " + host + ":" + port);
        // Called outside the lock, so a listener can call sendPacket at once. The reader is
        // already running, so packets may reach the packet listeners before connected is heard.
        for (ConnectionListener listener : connectionListeners) {
            listener.connected(this);
        }
    }

    /**
     * The plain TCP socket, connected.
     */
    protected Socket createSocket() throws IOException {
        // A socket that failed to connect is closed before the error is thrown, so nothing is left
        // open.
        Socket plain = new Socket();
        try {
            plain.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
        } catch (IOException e) {
            closeQuietly(plain);
            throw e;
        }
        return plain;
    }

    /**
     * Closes the connection for good; the listeners hear connectionClosed if it was open.
     */
    public void disconnect() {
        // wasOpen is taken under the same lock as close, so a second disconnect, or one after an
        // error already closed the connection, does not report connectionClosed again.
        boolean wasOpen;
        synchronized (this) {
            disconnected = true;
            wasOpen = !closed;
            close();
        }
        if (wasOpen) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    private synchronized boolean isDisconnected() {
        return disconnected;
    }

    public synchronized boolean isSocketClosed() {
        return closed;
    }

    /**
     * Queues the packet for the writer thread; dropped when the connection is not open.
     */
    public synchronized void sendPacket(final Packet packet) {
        // The packet is only logged; no response handler is told that it was dropped.
        if (closed) {
            Logger.e(TAG, "connection closed, packet dropped: " + packet.getCommand());
            return;
        }
        // The sink is captured under the lock, so the task writes to this connection's stream even
        // if close clears the fields later. The single writer thread keeps writes in the order
        // they were queued.
        final BufferedSink sink = writer;
        writerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sink.write(packet.toBytes());
                    sink.flush();
                    Logger.d(TAG, "-------------------send: cmd: " + packet.getCommand().getValue() + ", id: " + packet.getPacketId());
                } catch (IOException e) {
                    handleReadWriteError(e);
                }
            }
        });
    }

    /**
     * Sends the factory's heartbeat now and then every heartbeat interval while the connection
     * stays open.
     */
    public synchronized void startHeartBeat() {
        // Checked here, so a connection that is not open, or a heartbeat of 0, never starts a
        // schedule.
        if (closed || heartbeat <= 0) {
            return;
        }
        // Cancels any earlier schedule, so calling this twice does not send two heartbeat streams;
        // the executor is created once and reused until close.
        stopHeartBeat();
        if (heartbeatExecutor == null) {
            heartbeatExecutor = Executors.newSingleThreadScheduledExecutor(DAEMON_THREADS);
        }
        // The initial delay is 0, so with a heartbeat of 30000 a packet goes at 0 s, 30 s, 60 s
        // and so on. Each tick goes through sendPacket, so a tick after close is dropped.
        heartbeatFuture = heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendPacket(packetFactory.getHeartBeat());
            }
        }, 0, heartbeat, TimeUnit.MILLISECONDS);
    }

    BufferedSource getReader() {
        return reader;
    }

    /**
     * Hands a read packet to the listeners that want it.
     */
    void handlerReceivedPacket(Packet packet) {
        // A RuntimeException from one listener is logged, so the rest still get the packet and the
        // reader thread keeps running. The listeners run on the reader thread, so a slow one
        // delays the reading.
        for (PacketListener listener : packetListeners) {
            try {
                if (listener.shouldProcess(packet)) {
                    listener.processPacket(packet, this);
                }
            } catch (RuntimeException e) {
                Logger.e(TAG, "packet listener failed: " + e);
            }
        }
    }

    /**
     * A read or write failed: the connection closes and the listeners hear why. Errors of a
     * connection already closed are ignored.
     */
    void handleReadWriteError(Exception e) {
        // The check and the close happen under one lock, so when the reader and the writer fail at
        // the same time, only the first error is reported; errors after disconnect are ignored.
        synchronized (this) {
            if (closed) {
                return;
            }
            close();
        }
        Logger.e(TAG, "connection error: " + e);
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosedOnError(e);
        }
    }

    /**
     * Called by ReconnectionManager from its connectionClosedOnError, so it runs on the thread
     * that reported the error.
     */
    void notifyReconnectingIn(int seconds) {
        for (ConnectionListener listener : connectionListeners) {
            listener.reconnectingIn(seconds);
        }
    }

    /**
     * Every caller holds the lock. closed is set first, so a racing sendPacket or startHeartBeat
     * refuses. The writer gets shutdown rather than shutdownNow, so writes already queued still
     * run, and any error they then hit is ignored because closed is set.
     */
    private void close() {
        closed = true;
        stopHeartBeat();
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
        if (packetReader != null) {
            packetReader.stop();
            packetReader = null;
        }
        if (writerExecutor != null) {
            writerExecutor.shutdown();
            writerExecutor = null;
        }
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private void stopHeartBeat() {
        if (heartbeatFuture != null) {
            // false lets a tick that is already sending finish rather than interrupting it.
            heartbeatFuture.cancel(false);
            heartbeatFuture = null;
        }
    }

    /**
     * Errors from closing are ignored because the socket is being discarded anyway.
     */
    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
