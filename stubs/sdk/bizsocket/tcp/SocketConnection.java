// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the TCP
// connection under a business socket: a writer thread draining a write queue, a reader thread
// reading packets through the PacketFactory, the heartbeat and reconnection after errors.
package bizsocket.tcp;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.Okio;

public class SocketConnection {
    private static final String TAG = "bizsocket";
    private static final int RECONNECT_DELAY_SECONDS = 5;

    private final PacketFactory packetFactory;
    private final Runnable reconnection;
    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /**
     * Packets wait here while no connection is open and go out in order once one is.
     */
    private final BlockingQueue<Packet> writeQueue = new LinkedBlockingQueue<>();
    /**
     * Held while listeners hear of a written or a read packet, so that they hear of a request
     * being written before they hear of its reply.
     */
    private final Object dispatchLock = new Object();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "bizsocket-timer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            synchronized (SocketConnection.this) {
                reconnect = null;
            }
            reconnection.run();
        }
    };

    private Link link;
    private int heartbeatSeconds;
    private ScheduledFuture<?> heartbeat;
    private ScheduledFuture<?> reconnect;
    private boolean reconnectionBound;

    /**
     * @param reconnection run on the connection's timer thread when a reconnection is due
     */
    public SocketConnection(PacketFactory packetFactory, Runnable reconnection) {
        this.packetFactory = packetFactory;
        this.reconnection = reconnection;
    }

    /**
     * Closes any open connection, then connects, blocking up to the timeout.
     */
    public void connect(String host, int port, int timeoutSeconds, int heartbeatSeconds) throws IOException {
        synchronized (this) {
            closeLink();
            this.heartbeatSeconds = heartbeatSeconds;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutSeconds * 1000);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        synchronized (this) {
            closeLink();
            link = new Link(socket);
            link.start();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.connected(this);
        }
    }

    /**
     * Closes the connection without reconnecting.
     */
    public void disconnect() {
        boolean wasConnected;
        synchronized (this) {
            unbindReconnectionManager();
            wasConnected = link != null;
            closeLink();
        }
        if (wasConnected) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    public void addPacketListener(PacketListener listener) {
        packetListeners.add(listener);
    }

    /**
     * The listener hears of each connection opened, closed, broken and each reconnection due, on
     * the thread where that happens.
     */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void sendPacket(Packet packet) {
        writeQueue.offer(packet);
    }

    /**
     * Drops the packets not written yet.
     */
    public void clearWriteQuete() {
        writeQueue.clear();
    }

    /**
     * Sends a heartbeat now and then every heartbeat interval while the connection stays open.
     */
    public synchronized void startHeartBeat() {
        stopHeartBeat();
        if (link != null) {
            heartbeat = timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sendPacket(packetFactory.getHeartBeatPacket());
                }
            }, 0, heartbeatSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * From now on a read or write error is followed by a reconnection.
     */
    public synchronized void bindReconnectionManager() {
        reconnectionBound = true;
    }

    public synchronized void unbindReconnectionManager() {
        reconnectionBound = false;
        if (reconnect != null) {
            reconnect.cancel(false);
            reconnect = null;
        }
    }

    /**
     * Runs a reconnection after the reconnection delay, unless one is already due.
     */
    public void triggerReconnect() {
        synchronized (this) {
            if (reconnect != null) {
                return;
            }
            reconnect = timer.schedule(reconnectTask, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.reconnectingIn(RECONNECT_DELAY_SECONDS);
        }
    }

    /**
     * Treats the open connection as broken: closes it and, if bound, reconnects.
     */
    public void handleReadWriteError(Exception e) {
        Link broken;
        synchronized (this) {
            broken = link;
        }
        if (broken != null) {
            onError(broken, e);
        }
    }

    private void onError(Link broken, Exception e) {
        boolean reconnectAfter;
        synchronized (this) {
            if (broken != link) {
                return;
            }
            Log.w(TAG, "connection broken: " + e);
            closeLink();
            reconnectAfter = reconnectionBound;
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosedOnError(e);
        }
        if (reconnectAfter) {
            triggerReconnect();
        }
    }

    private void closeLink() {
        stopHeartBeat();
        if (link != null) {
            link.close();
            link = null;
        }
    }

    private void stopHeartBeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    /**
     * One open TCP connection with its reader and writer threads.
     */
    private class Link {
        private final Socket socket;
        private final BufferedSource source;
        private final OutputStream out;
        private final Thread reader;
        private final Thread writer;
        private volatile boolean closed;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            source = Okio.buffer(Okio.source(socket));
            out = socket.getOutputStream();
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "bizsocket-reader");
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    write();
                }
            }, "bizsocket-writer");
            reader.setDaemon(true);
            writer.setDaemon(true);
        }

        void start() {
            reader.start();
            writer.start();
        }

        private void read() {
            try {
                while (!closed) {
                    Packet packet = packetFactory.getRemotePacket(null, source);
                    synchronized (dispatchLock) {
                        for (PacketListener listener : packetListeners) {
                            try {
                                listener.processPacket(packet);
                            } catch (RuntimeException e) {
                                Log.w(TAG, "packet listener failed", e);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                onError(this, e);
            }
        }

        private void write() {
            try {
                while (!closed) {
                    Packet packet = writeQueue.take();
                    out.write(packet.toBytes());
                    out.flush();
                    synchronized (dispatchLock) {
                        packet.onSendSuccessful();
                        for (PacketListener listener : packetListeners) {
                            try {
                                listener.onSendSuccessful(packet);
                            } catch (RuntimeException e) {
                                Log.w(TAG, "packet listener failed", e);
                            }
                        }
                    }
                    if (packet.recycleOnSend) {
                        packetFactory.recycle(packet);
                    }
                }
            } catch (InterruptedException e) {
                // closed
            } catch (IOException e) {
                onError(this, e);
            }
        }

        void close() {
            closed = true;
            writer.interrupt();
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
        }
    }
}
