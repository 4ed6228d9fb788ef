/*
 * Connects the quotation library to the quote feed through a single instance. init must come
 * first, because both the code table sync and frame dispatch use its context.
 * syncCategoriesByTimestamp logs in and fetches the code table into CategoryHelper on one
 * background thread. The first subscribe starts a feed thread that logs in, connects, resends
 * every subscribed id and reads frames, and it reconnects three seconds after any failure.
 * Subscription and heartbeat frames go through send, which shares the socket with the feed thread
 * under the instance's lock, and each snapshot becomes a Quote through CategoryHelper before it
 * reaches the listener.
 */
package com.nortevio.quotation;

import android.content.Context;
import android.util.Log;

import com.belromex.library.provider.Domain;
import com.belromex.library.provider.QuotationLoginApi;
import com.nortevio.data.LoginMessage;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;

/**
 * The quotation library's connection to the quote feed: logs in through QuotationLoginApi (the
 * login names the feed's address), fetches the code table into CategoryHelper, and keeps one
 * connection to the feed for the subscribed categories, reconnecting when it drops.
 */
public class MessageProxy {

    /**
     * Gets what the feed pushes for the subscribed categories, on the proxy's feed thread.
     */
    public interface OnQuoteListener {
        void onNewQuote(Quote quote);

        void onQiankun(Qiankun qiankun);
    }

    private static final String TAG = MessageProxy.class.getSimpleName();

    /**
     * The protocol version, user type and version index the login and the code table request
     * send.
     */
    private static final String CLIENT_VERSION = "8.0.0";
    private static final int USER_TYPE = 10;
    private static final int VERSION_INDEX = 1;

    /**
     * A silent feed gets a heartbeat after this long; silent that long again, it is dropped.
     */
    private static final int HEARTBEAT_MILLIS = 5000;
    /**
     * This is the wait after a lost or failed connection before the next login, so a server that
     * is down is tried about every three seconds plus the login time.
     */
    private static final long RECONNECT_MILLIS = 3000;

    /**
     * Sent with the login and the code table request; it is 0 until setClientType is called, so it
     * must be set before either runs.
     */
    private static int clientType;

    private static final MessageProxy instance = new MessageProxy();

    /**
     * One thread, so fetches run one at a time; calls made while a fetch is pending each queue
     * another, because the stored time changes only once a fetch succeeds.
     */
    private final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
    /**
     * A concurrent set lets keepConnected walk it while subscribe or unsubscribe changes it; the
     * ids survive reconnects and are resent on each new connection.
     */
    private final Set<String> subscribedIds = new CopyOnWriteArraySet<>();
    private Context context;
    private String userName;
    /**
     * Set from subscribe and read on the feed thread, hence volatile.
     */
    private volatile OnQuoteListener listener;
    /**
     * Set once by the first subscribe and never cleared, so only one feed thread ever runs.
     */
    private Thread feedThread;
    /**
     * The live feed connection, or null while connecting or waiting to reconnect; it is guarded by
     * this instance's lock.
     */
    private Socket socket;

    private MessageProxy() {
    }

    public static MessageProxy getInstance() {
        return instance;
    }

    public static void setClientType(int type) {
        clientType = type;
    }

    /**
     * Keeps the context and the user the login names (empty for an anonymous login).
     */
    public void init(Context context, String userName) {
        this.context = context.getApplicationContext();
        this.userName = userName;
    }

    /**
     * Fetches the code table in the background when the stored one is missing or a day old; the
     * new table reaches CategoryHelper's listeners. A failed fetch is logged and tried again on
     * the next call.
     */
    public void syncCategoriesByTimestamp() {
        if (!CategoryHelper.isOutdated(context)) {
            return;
        }
        syncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // login throws IOException on a refusal and Retrofit reports network failures
                    // as unchecked errors; the catch covers both, nothing is stored, and so
                    // isOutdated stays true.
                    CategoryHelper.setCategories(context, fetchCodeTable(login()));
                } catch (Exception e) {
                    Log.w(TAG, "code table not fetched: " + e);
                }
            }
        });
    }

    /**
     * Adds the categories to the subscription; the feed connection starts with the first call.
     */
    public synchronized void subscribe(List<Category> categories, OnQuoteListener listener) {
        this.listener = listener;
        for (Category category : categories) {
            // Only ids new to the set are sent, so subscribing twice to a category sends one
            // frame. Before the feed is connected, send drops the frame, and keepConnected sends
            // it once the socket opens.
            if (subscribedIds.add(category.id)) {
                send(QuoteMessageUtil.getInstance().getSubscription(category.id));
            }
        }
        // The ids are added before the thread starts, so its first connection subscribes to them.
        if (feedThread == null) {
            feedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    keepConnected();
                }
            }, TAG);
            feedThread.start();
        }
    }

    public synchronized void unsubscribe() {
        // Unsubscription frames go out only on a live connection, but the ids are cleared either
        // way, so the next connection subscribes to none.
        for (String id : subscribedIds) {
            send(QuoteMessageUtil.getInstance().getUnsubscription(id));
        }
        subscribedIds.clear();
    }

    private void keepConnected() {
        while (true) {
            try {
                // Each connection logs in again, so it follows any new address the login server
                // names.
                LoginMessage server = login();
                Socket connection = new Socket(server.ip, server.port);
                // read relies on this timeout to notice a silent feed.
                connection.setSoTimeout(HEARTBEAT_MILLIS);
                // Setting the socket and resending the ids under the lock means a concurrent
                // subscribe either finds the socket null and has its id sent here, or runs after
                // this block and sends the id itself, never neither.
                synchronized (this) {
                    socket = connection;
                    for (String id : subscribedIds) {
                        send(QuoteMessageUtil.getInstance().getSubscription(id));
                    }
                }
                // Runs outside the lock so that send can write heartbeats and subscriptions while
                // this thread blocks reading; it only returns by throwing.
                read(connection.getInputStream());
            } catch (Exception e) {
                Log.w(TAG, "quote feed lost, reconnecting: " + e);
            }
            synchronized (this) {
                // Closing under the lock keeps send from writing to a socket being torn down; this
                // also closes a connection that failed before it was read.
                close(socket);
                socket = null;
            }
            try {
                Thread.sleep(RECONNECT_MILLIS);
            } catch (InterruptedException e) {
                // Interrupting the thread while it waits ends the feed for good, because
                // feedThread stays set and subscribe starts no new one.
                return;
            }
        }
    }

    /**
     * Reads frames until the feed closes or stays silent after a heartbeat.
     */
    private void read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        boolean heartbeatSent = false;
        while (true) {
            byte[] body;
            try {
                // Each timeout means HEARTBEAT_MILLIS passed without a full frame. The first sends
                // a heartbeat; a second in a row rethrows and keepConnected reconnects, so a dead
                // feed is dropped after about ten seconds.
                body = readFrame(in);
            } catch (SocketTimeoutException e) {
                if (heartbeatSent) {
                    throw e;
                }
                send(QuoteMessageUtil.getInstance().getHeartbeatBuffer());
                heartbeatSent = true;
                continue;
            }
            // Any frame, the heartbeat reply included, proves the feed is alive and rearms the
            // heartbeat.
            heartbeatSent = false;
            dispatch(body);
        }
    }

    /**
     * Snapshots become quotes of the code table's categories; heartbeats and notices need nothing
     * more here.
     */
    private void dispatch(byte[] body) {
        QuoteMessageUtil util = QuoteMessageUtil.getInstance();
        // Read once, so a subscribe that swaps the listener mid-frame does not split one frame
        // between two listeners; the feed thread starts only after subscribe has set it.
        OnQuoteListener quoteListener = listener;
        // Qiankun frames are checked first; every other frame goes to parseSnapshot, which gives
        // null for anything that is not a snapshot.
        if (util.isQiankun(body, body.length)) {
            quoteListener.onQiankun(util.parseQiankun(body, body.length));
            return;
        }
        Snapshot snapshot = util.parseSnapshot(body, body.length);
        if (snapshot != null) {
            Quote quote = CategoryHelper.updateSnapshot(context, snapshot);
            // Only quotes with a price above 0 reach the listener, but the quote is kept in
            // CategoryHelper either way.
            if (quote != null && quote.isValidQuote()) {
                quoteListener.onNewQuote(quote);
            }
        }
    }

    /**
     * Holding the instance lock keeps frames from interleaving on the stream and from racing a
     * reconnect; with no socket, the frame is dropped silently.
     */
    private synchronized void send(byte[] frame) {
        if (socket != null) {
            try {
                socket.getOutputStream().write(frame);
            } catch (IOException e) {
                // A failed write is only logged; the feed thread finds the broken connection when
                // its read fails or times out.
                Log.w(TAG, "quote feed write failed: " + e);
            }
        }
    }

    /**
     * Asks the login server for the feed's address; a refused login names none.
     */
    private LoginMessage login() throws IOException {
        // A new adapter is built for each login and reads Domain's login URL and debug flag each
        // time, so a change to either takes effect on the next login.
        QuotationLoginApi api = new RestAdapter.Builder()
                .setEndpoint(Domain.getQuotationLoginUrl())
                .setLogLevel(Domain.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build()
                .create(QuotationLoginApi.class);
        LoginMessage server = api.getLoginServer(userName, "", clientType, CLIENT_VERSION, USER_TYPE, VERSION_INDEX);
        // A reply with no ip counts as a refusal, so callers never connect to a null host.
        if (server == null || server.ip == null) {
            throw new IOException("quote login refused");
        }
        return server;
    }

    /**
     * One request on its own connection; the reply's body is the code table's entries, each with
     * its u16 little-endian length in front.
     */
    private List<Category> fetchCodeTable(LoginMessage server) throws IOException {
        Socket connection = new Socket(server.ip, server.port);
        try {
            // The reply gets ten seconds; a slower server fails the fetch, which is tried again on
            // the next sync call.
            connection.setSoTimeout(10 * 1000);
            connection.getOutputStream().write(QuoteMessageUtil.getInstance().getCodeTable(CLIENT_VERSION, clientType));
            byte[] body = readFrame(new DataInputStream(connection.getInputStream()));
            List<Category> categories = new ArrayList<>();
            int pos = 0;
            // Fewer than two bytes left cannot hold a length, so such a tail is ignored.
            while (pos + 2 <= body.length) {
                // The length counts its own two bytes: a body that starts 05 00 gives a 7-byte
                // entry, prefix included, which is passed whole to parseCodeTableMessage.
                int length = 2 + ((body[pos] & 0xff) | (body[pos + 1] & 0xff) << 8);
                // An entry that runs past the body means the reply was cut short, so the whole
                // fetch fails rather than storing part of a table.
                if (pos + length > body.length) {
                    throw new EOFException("code table cut short");
                }
                byte[] entry = Arrays.copyOfRange(body, pos, pos + length);
                categories.add(QuoteMessageUtil.getInstance().parseCodeTableMessage(entry, entry.length));
                pos += length;
            }
            return categories;
        } finally {
            // Closed whether the reply parsed or not; this connection is never reused for the
            // feed.
            close(connection);
        }
    }

    /**
     * One frame's body: the 4-byte header's bytes 2-3 give its length, little-endian.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[4];
        // readFully throws EOFException when the feed closes mid-frame, which ends read and leads
        // to a reconnect.
        in.readFully(header);
        // Header bytes 0-1 are never read. Bytes 2-3 of 10 01, for example, give 0x0110 = 272 body
        // bytes, and a body is at most 65,535 bytes.
        byte[] body = new byte[(header[2] & 0xff) | (header[3] & 0xff) << 8];
        in.readFully(body);
        return body;
    }

    private static void close(Socket connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed: " + e);
            }
        }
    }
}
