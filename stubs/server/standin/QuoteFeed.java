// Stand-in for the quote feed, the TCP server the quote login names: on a free loopback port it
// speaks the frame format of the native codec stand-in (stubs/native/quotation/QuotationProtocol.c).
// It answers a code table request with the categories the app's configuration names (TradeUtil:
// the four PMEC products, the reference and the Tianjin categories), answers heartbeats, and every
// PUSH_MILLIS pushes a snapshot of each subscribed category, its price a seeded random walk.
// Every frame it pushes is padded to FRAME_SIZE bytes: QuoteSocket reads 2048 bytes at a time and
// reconnects when a read ends inside a frame header, which frames of a size dividing 2048 avoid.
package standin;

import com.dx168.epmyg.configuration.ProductList;
import com.dx168.epmyg.utils.TradeUtil;
import com.nortevio.quotation.Category;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class QuoteFeed {

    private static final int HEARTBEAT = 1, CODE_TABLE = 2, SUBSCRIBE = 3, UNSUBSCRIBE = 4, SNAPSHOT = 5;
    private static final int FRAME_SIZE = 128;
    private static final long PUSH_MILLIS = 500;
    private static final long SEED = 168;

    private static QuoteFeed running;

    private final ServerSocket server;
    private final Map<String, Walk> walks = new LinkedHashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();

    /** Code table requests answered. */
    public volatile int codeTableRequests;

    /** Starts the feed once (per class loader) on a free loopback port. */
    public static synchronized QuoteFeed start() throws IOException {
        if (running == null) {
            running = new QuoteFeed();
        }
        return running;
    }

    private QuoteFeed() throws IOException {
        for (Category category : codeTable()) {
            walks.put(category.id, new Walk(category));
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "QuoteFeed");
        acceptor.setDaemon(true);
        acceptor.start();
        pusher.scheduleAtFixedRate(this::push, PUSH_MILLIS, PUSH_MILLIS, TimeUnit.MILLISECONDS);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The categories some open connection subscribed to. */
    public Set<String> subscribedIds() {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        for (Connection connection : connections) {
            ids.addAll(connection.subscribed);
        }
        return ids;
    }

    /** Closes every connection, as a feed that drops its clients; it goes on listening. */
    public void dropConnections() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /** The categories of the app's configuration, in its order (reserveString_1 keeps it). */
    private static List<Category> codeTable() {
        Map<String, Category> configured = new LinkedHashMap<>();
        for (Category category : TradeUtil.getMoreCategories()) {
            configured.put(category.id, category);
        }
        for (Category category : TradeUtil.getTJCategories()) {
            configured.put(category.id, category);
        }
        List<Category> table = new ArrayList<>();
        for (String id : TradeUtil.getTotalCategoryIds()) {
            Category category = new Category();
            if (configured.containsKey(id)) {
                category.apply(configured.get(id));
            } else {
                category.id = id;
                category.name = TradeUtil.getCategoryName(id);
                category.bondCategory = ProductList.DEFAULT_BOND_CATEGORY;
                category.decimalDigits = TradeUtil.getPriceDecimalDigitCountByCategoryId(id);
            }
            category.reserveString_1 = String.format("%03d", table.size());
            table.add(category);
        }
        return table;
    }

    private void accept() {
        while (true) {
            try {
                Connection connection = new Connection(server.accept());
                connections.add(connection);
                new Thread(connection::serve, "QuoteFeed connection").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One step of every walk, then each connection's subscribed snapshots. */
    private synchronized void push() {
        for (Walk walk : walks.values()) {
            walk.step();
        }
        for (Connection connection : connections) {
            for (String id : connection.subscribed) {
                connection.send(snapshot(id));
            }
        }
    }

    private synchronized byte[] snapshot(String id) {
        Walk walk = walks.get(id);
        String[] sid = id.split("\\.", 2);
        ByteBuffer body = frame(FRAME_SIZE);
        body.put((byte) SNAPSHOT);
        putString(body, sid[0]);
        putString(body, sid[1]);
        double[] fields = {walk.now, walk.open, walk.high, walk.low, walk.now - walk.tick, walk.now + walk.tick,
                walk.preClose, walk.lastVolume, walk.volume, walk.amount};
        body.put((byte) fields.length);
        for (double field : fields) {
            body.putDouble(field);
        }
        return close(body, FRAME_SIZE);
    }

    /** The code table reply: entries of id, name, bondCategory, decimalDigits, sort key, nick name. */
    private synchronized byte[] codeTableReply() {
        codeTableRequests++;
        ByteBuffer body = frame(0xFFFF);
        for (Walk walk : walks.values()) {
            ByteBuffer entry = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
            putString(entry, walk.category.id);
            putString(entry, walk.category.name);
            putString(entry, walk.category.bondCategory);
            entry.put((byte) walk.category.decimalDigits);
            putString(entry, walk.category.reserveString_1);
            putString(entry, walk.category.nickName);
            body.putShort((short) entry.position());
            body.put(entry.array(), 0, entry.position());
        }
        return close(body, body.position());
    }

    private static byte[] heartbeat() {
        ByteBuffer body = frame(FRAME_SIZE);
        body.put((byte) HEARTBEAT);
        return close(body, FRAME_SIZE);
    }

    /** A buffer for a frame of at most size bytes, its header written but for the length. */
    private static ByteBuffer frame(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 'Q').put((byte) 'F').putShort((short) 0);
        return buffer;
    }

    /** The frame's first size bytes, the body length (size - 4) in the header. */
    private static byte[] close(ByteBuffer buffer, int size) {
        buffer.putShort(2, (short) (size - 4));
        return Arrays.copyOf(buffer.array(), size);
    }

    private static void putString(ByteBuffer buffer, String s) {
        byte[] bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        buffer.putShort((short) bytes.length).put(bytes);
    }

    private static String getString(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A category's price: from a seeded start, each step one to three ticks up or down. */
    private static final class Walk {
        final Category category;
        final Random random;
        final double tick;
        final double preClose;
        final double open;
        double now, high, low, lastVolume, volume, amount;

        Walk(Category category) {
            this.category = category;
            random = new Random(SEED ^ category.id.hashCode());
            tick = Math.pow(10, -category.decimalDigits);
            preClose = round(100 + random.nextInt(4900) + random.nextDouble());
            open = round(preClose + tick * (random.nextInt(21) - 10));
            now = high = low = open;
        }

        void step() {
            now = round(Math.max(tick, now + tick * (random.nextBoolean() ? 1 : -1) * (1 + random.nextInt(3))));
            high = Math.max(high, now);
            low = Math.min(low, now);
            lastVolume = 1 + random.nextInt(10);
            volume += lastVolume;
            amount += lastVolume * now;
        }

        double round(double price) {
            return Math.round(price / tick) * tick;
        }
    }

    /** One client: its requests are read on its own thread, its subscriptions kept. */
    private final class Connection {
        final Socket socket;
        final Set<String> subscribed = ConcurrentHashMap.newKeySet();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[4];
                    in.readFully(header);
                    byte[] body = new byte[(header[2] & 0xFF) | (header[3] & 0xFF) << 8];
                    in.readFully(body);
                    ByteBuffer request = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    int type = request.get();
                    if (type == HEARTBEAT) {
                        send(heartbeat());
                    } else if (type == CODE_TABLE) {
                        send(codeTableReply());
                    } else if (type == SUBSCRIBE) {
                        String id = getString(request);
                        if (walks.containsKey(id)) {
                            subscribed.add(id);
                            send(snapshot(id));
                        }
                    } else if (type == UNSUBSCRIBE) {
                        subscribed.remove(getString(request));
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(byte[] frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
