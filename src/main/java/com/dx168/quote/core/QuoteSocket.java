/*
 * Keeps one long-lived TCP connection to a quote server and exchanges length-prefixed binary
 * frames over it. subscribe stores the category list and listener, starts a writer thread, a
 * reader thread and a heartbeat timer, then looks up the server address and opens the socket. The
 * writer sends whatever is in writeQueue over the socket. The reader rebuilds whole frames and
 * routes each one to heartbeat tracking, category updates or snapshot handling, which hands valid
 * quotes to the listener. Every five seconds the timer queues a heartbeat, and if no reply came in
 * since the last tick it closes the socket and subscribes again.
 */
package com.dx168.quote.core;

import android.content.Context;
import android.util.Log;

import com.nortevio.quotation.Category;
import com.nortevio.quotation.CategoryNotice;
import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteMessageUtil;
import com.nortevio.quotation.Snapshot;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
class QuoteSocket {
    private static final String       TAG               = QuoteSocket.class.getSimpleName();
    /**
     * Created lazily by startHeartbeat and dropped by stopHeartbeat, both under timerLock, so at
     * most one timer runs.
     */
    private              Timer        timer;
    private              Object       timerLock         = new Object();
    /**
     * Guards socket creation in connect so that two concurrent subscriptions open only one socket.
     */
    private              Object       socketLock        = new Object();
    private              Thread       readThread, writeThread;
    private              List<Category>   subscribedCategoryList;
    private              OnQuoteListener listener;
    /**
     * The reader sets it when a heartbeat frame arrives, and the timer clears it when it sends
     * one. It starts true, so the first tick sends a heartbeat instead of reconnecting.
     */
    private              boolean      heartBeatReceived = true;

    /**
     * Fair and bounded to 512 entries, so add throws IllegalStateException once it is full. Its
     * monitor is also the wake-up signal for both worker threads, so any notifyAll on it wakes the
     * reader as well as the writer.
     */
    private Queue<byte[]> writeQueue = new ArrayBlockingQueue<>(512, true);
    /**
     * Writer loop that takes one message at a time and writes it as raw bytes with no framing of
     * its own, so each queued array must already be a complete message. It runs until isRunning is
     * false.
     */
    private Runnable      write      = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (keepAliveSocket != null && !keepAliveSocket.isClosed()) {
                    byte[] data;
                    // Polled under the queue lock because producers clear and refill the queue
                    // under that same lock.
                    synchronized (writeQueue) {
                        data = writeQueue.poll();
                    }
                    if (keepAliveSocket != null && data != null && data.length > 0) {
                        try {
                            keepAliveSocket.getOutputStream().write(data);
                        } catch (IOException e) {
                            // A failed write drops that message, and the loop goes on with the
                            // next one.
                            e.printStackTrace();
                        }
                    }
                    else {
                        // With nothing to send, this sleeps up to five seconds or until a producer
                        // calls notifyAll.
                        synchronized (writeQueue) {
                            try {
                                writeQueue.wait(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    // There is no open socket yet, so the thread waits for connect or a producer
                    // instead of spinning.
                    try {
                        synchronized (writeQueue) {
                            writeQueue.wait(5000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private boolean                    isRunning  = true;
    /**
     * Volatile because connect sets it on an io scheduler thread, while the reader, writer and
     * timer read it on their own threads.
     */
    private volatile Socket            keepAliveSocket;
    private final    int               clientType;
    private final    String            clientVersion;
    private final    Context           context;
    /**
     * Read buffer used only by the reader thread; a single read takes at most 2048 bytes.
     */
    final byte[] data = new byte[2048];
    /**
     * Reader loop. Each frame is a 4-byte header followed by a payload, and header bytes 2 and 3
     * give the payload length, low byte first. count holds the bytes still missing from the
     * current frame, and outStream holds everything read but not yet dispatched.
     */
    private Runnable      read       = new Runnable() {
        public void run() {
            while (isRunning) {
                try {
                    if (keepAliveSocket == null || keepAliveSocket.isClosed()) {
                        // 保证和服务器断连的时候，上面的read不会频繁执行
                        try {
                            synchronized (writeQueue) {
                                writeQueue.wait(5000);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // A fresh buffer on each pass of the outer loop, so a partial frame left
                    // behind by a timeout or a closed socket is thrown away.
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    int count = 0;

                    while (keepAliveSocket != null && !keepAliveSocket.isClosed()) {
                        InputStream in      = keepAliveSocket.getInputStream();

                        // Blocks for at most the 10-second socket timeout set in connect. A
                        // timeout throws an IOException, which the outer catch handles.
                        int         tmpLength = in.read(data);
                        if(tmpLength == -1){
                            try {
                                Thread.sleep(1000);
                                continue;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        outStream.write(data, 0, tmpLength);

                        // A count of 0 means this read starts a new frame, so the header sits at
                        // the start of data. For header bytes 2 and 3 of 0x10 and 0x01, the frame
                        // is 16 + 1*256 + 4 = 276 bytes.
                        if (count == 0) {
                            count = (data[2] & 0xff) + (data[3] & 0xff) * 256 + 4;
                        }
                        // The frame is not complete yet, so the bytes keep accumulating and count
                        // keeps how many are still missing.
                        if (count > tmpLength) {
                            count = count - tmpLength;
                        }
                        else {
                            // One read can finish the current frame and also hold further whole
                            // frames. Frames are therefore cut off the front of outStream until
                            // the next one runs past the end of this read.
                            while (count <= tmpLength) {
                                // 第一个包内处没有完全拆解
                                int dataSize = outStream.size() - 4 - (tmpLength - count);
                                if (dataSize >= 0) {
                                    byte[] bytes = new byte[dataSize]; // 去掉4字节包头
                                    System.arraycopy(outStream.toByteArray(), 4, bytes, 0, dataSize);

                                    // A heartbeat only marks the link as alive; category notices
                                    // and all other frames are parsed separately, and an empty
                                    // payload is skipped.
                                    if (dataSize > 0 && QuoteMessageUtil.getInstance().isHeartbeat(bytes, bytes.length)) {
                                        heartBeatReceived = true;
                                    }
                                    else if (dataSize > 0 && QuoteMessageUtil.getInstance().isCategoryNotice(bytes, bytes.length)) {
                                        CategoryNotice categoryNotice = QuoteMessageUtil.getInstance().parseCategoryNotice(bytes, bytes.length);
                                        handleCategoryNotice(categoryNotice);
                                    }
                                    else if (dataSize > 0) {
                                        Snapshot ss = QuoteMessageUtil.getInstance().parseSnapshot(bytes, bytes.length);
                                        if (ss != null) {
                                            handleSnapshot(ss, listener);
                                        }
                                    }
                                    // Moves the unconsumed tail into a new buffer; in the example,
                                    // these are the 4 bytes after the frame.
                                    ByteArrayOutputStream nextOutStream = new ByteArrayOutputStream();
                                    nextOutStream.write(outStream.toByteArray(), dataSize + 4, outStream.size() - dataSize - 4);
                                    // 该流为一个完整包头开始的正常数据流, 只需要动态计算tmpLength, count 即可恢复正常读取
                                    outStream = nextOutStream;
                                    // tmpLength now counts only the bytes of this read that are
                                    // not yet consumed, so the loop test compares the next frame
                                    // against them.
                                    tmpLength = tmpLength - count;

                                    if (outStream.size() > 0) {
                                        byte[] dataBuffer = outStream.toByteArray();
                                        // Fewer than 4 leftover bytes cannot hold a header, so the
                                        // connection is closed and rebuilt instead of reading one.
                                        if (dataBuffer.length < 4) {
                                            // 防止下面出现异常，移除这条长连接
                                            resubscribe();
                                        }
                                        else {
                                            // The next frame's length, read from the start of the
                                            // leftover bytes.
                                            count = (dataBuffer[2] & 0xff) + (dataBuffer[3] & 0xff) * 256 + 4;
                                        }
                                    }
                                }
                            }

                            // If the bytes were used exactly, the next read starts a new frame.
                            // Otherwise the next frame began in this read and count - tmpLength
                            // bytes of it are still missing; in the example, a 5-byte frame with 4
                            // bytes in hand needs 1 more.
                            if (tmpLength == 0) {
                                count = 0;
                            }
                            else {
                                count = count - tmpLength;
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after a timeout, a read error or a dropped socket, so retries happen at
                // most once a second.
                try {
                    // 如果有异常执行，提高cpu分片
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only the application context is kept.
     */
    public QuoteSocket(Context context, int clientType, String clientVersion) {
        this.clientType = clientType;
        this.context = context.getApplicationContext();
        this.clientVersion = clientVersion;
    }

    /**
     * A second call while a timer exists does nothing. The first tick comes five seconds after the
     * start, then one every five seconds.
     */
    private void startHeartbeat() {
        synchronized (timerLock) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // No heartbeat reply arrived since the previous tick, so the link is
                        // treated as dead. The flag goes back to true so that the next tick sends
                        // a heartbeat rather than reconnecting again.
                        if (!heartBeatReceived) {
                            Log.d("tag", ">>>>>timeout, resubscribe");
                            resubscribe();
                            heartBeatReceived = true;
                        }
                        else if (keepAliveSocket != null) {
                            // Cleared before the heartbeat goes out: a reply may come back first.
                            heartBeatReceived = false;
                            synchronized (writeQueue) {
                                writeQueue.add(QuoteMessageUtil.getInstance().getHeartbeatBuffer());
                                writeQueue.notifyAll();
                                Log.d("tag", ">>>>>add time buffer to queue");
                            }
                        }
                    }
                }, 5000, 5000);
            }
        }
    }

    /**
     * Closes the socket but leaves the field set, so connect sees it is closed and opens a new
     * one. Meanwhile the reader and writer fall into their waiting branches.
     */
    private void resubscribe() {
        if (keepAliveSocket != null) {
            try {
                keepAliveSocket.close();
                Log.d("tag", ">>>>>resubscribe, close keep alive socket");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without a stored list nothing is reopened, and the socket stays closed.
        if (subscribedCategoryList != null && !subscribedCategoryList.isEmpty()) {
            subscribe(subscribedCategoryList, listener);
        }
    }

    private void stopHeartbeat() {
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Acts only on an open socket with a non-empty list, and drops pending messages so the
     * unsubscriptions go out next. The stored list and listener are kept.
     */
    public void unsubscribe() {
        if (keepAliveSocket != null && !keepAliveSocket.isClosed()) {
            if (subscribedCategoryList != null && subscribedCategoryList.size() > 0) {
                synchronized (writeQueue) {
                    writeQueue.clear();
                    for (Category msg : subscribedCategoryList) {
                        writeQueue.add(QuoteMessageUtil.getInstance().getUnsubscription(msg.id));
                    }
                    writeQueue.notifyAll();
                    Log.d("tag",">>>>>>>>> unsubscribe, notify writequeue");
                }
            }
        }
    }

    /**
     * Looks up a server, retrying until it answers, then opens the socket if none is open and
     * queues subscription messages for subscribedCategoryList. The socket is emitted in every
     * case, and a failure to open it reaches the subscriber as a ConnectException.
     */
    public Observable<Socket> connect() {
        return getQuoteServer()
                .flatMap(new Func1<QuoteServer, Observable<Socket>>() {
                    @Override
                    public Observable<Socket> call(final QuoteServer quoteServer) {
                        return Observable.create(new Observable.OnSubscribe<Socket>() {
                            @Override
                            public void call(Subscriber<? super Socket> subscriber) {
                                // Checked both outside and inside socketLock, so only one caller
                                // creates the socket.
                                if (keepAliveSocket == null || keepAliveSocket.isClosed()) {
                                    synchronized (socketLock) {
                                        if (keepAliveSocket == null || keepAliveSocket.isClosed()) {
                                            try {
                                                keepAliveSocket = new Socket(quoteServer.ip, quoteServer.port);
                                                // Makes a blocked read give up after 10 seconds,
                                                // which lets the reader loop check isRunning and the
                                                // socket again.
                                                keepAliveSocket.setSoTimeout(10000);
                                            } catch (IOException e) {
                                                subscriber.onError(new ConnectException(e.getMessage()));
                                            }
                                        }
                                    }

                                    addSubscription(subscribedCategoryList);
                                } else {
                                    addSubscription(subscribedCategoryList);
                                }

                                subscriber.onNext(keepAliveSocket);
                            }
                        });
                    }
                });
    }

    /**
     * Replaces whatever is queued with one subscription message per category, in list order, then
     * wakes the writer. A null collection throws when iterated.
     */
    private void addSubscription(Collection<Category> categories) {
        synchronized (writeQueue) {
            writeQueue.clear();
            for (Category msg : categories) {
                writeQueue.add(QuoteMessageUtil.getInstance().getSubscription(msg.id));
            }
            writeQueue.notifyAll();
        }
    }

    /**
     * The list is kept by reference and reused on every reconnect. Threads and the timer start
     * only if they are not already alive, and isRunning is set to true only by start.
     */
    public void subscribe(List<Category> categoryList, OnQuoteListener onQuoteListener) {
        subscribedCategoryList = categoryList;
        listener = onQuoteListener;
        writeQueue.clear();
        startWriteThread();
        startReadThread();
        startHeartbeat();

        // Runs the lookup and the connect on the io scheduler and retries failed attempts through
        // RetryUntilSuccess; errors that reach the subscriber are only logged.
        connect().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryUntilSuccess())
                .subscribe(new Subscriber<Socket>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "socket connect err: " + e.getMessage() + " retry");
                    }

                    @Override
                    public void onNext(Socket socket) {
                        Logger.d(TAG, "socket is connected");
                    }
                });
    }

    /**
     * Retries the server lookup through RetryUntilSuccess.
     */
    public Observable<QuoteServer> getQuoteServer() {
        return QuoteAPI.getInstance()
                .getQuoteServer(context, clientType, clientVersion)
                .retryWhen(new RetryUntilSuccess());
    }

    /**
     * Snapshots for categories that CategoryHelper does not know are ignored. A stored quote is
     * first refreshed with the current category and then with the snapshot values. This runs on
     * the reader thread, so the listener is called there too.
     */
    private void handleSnapshot(Snapshot ss, OnQuoteListener onQuoteListener) {
        Category category = CategoryHelper.getCategoryById(context, ss.getSid());
        if (category != null) {
            Quote quote = CategoryHelper.getOrCreateSnapshotById(context, category.id);
            if (quote == null) {
                quote = Quote.build(category);
            }
            else {
                quote.update(category);
            }
            quote.update(ss);

            // Only valid quotes reach the listener and the stored snapshot.
            if (quote.isValidQuote()) {
                onQuoteListener.onNewQuote(quote);
                CategoryHelper.updateSnapshot(quote);
            }
        }
    }

    /**
     * A new thread is created only if none exists or the previous one has ended.
     */
    private void startWriteThread() {
        if (writeThread != null && writeThread.isAlive()) {
            Log.i(TAG, "-----writeThread is alive");
        }
        else {
            writeThread = new Thread(write);
            writeThread.start();
            Log.i(TAG, "-----start a new writeThread");
        }
    }

    private void startReadThread() {
        if (readThread != null && readThread.isAlive()) {
            Log.i(TAG, "-----readThread is alive");
        }
        else {
            readThread = new Thread(read);
            readThread.start();
            Log.i(TAG, "-----start a new readThread");
        }
    }

    /**
     * Restarts the loops after stop, but does not connect; connecting happens in subscribe.
     */
    public void start() {
        isRunning = true;
        startWriteThread();
        startReadThread();
        startHeartbeat();
    }

    /**
     * Order matters here: isRunning turns false before notifyAll, so the woken threads see it and
     * leave their loops. Closing the socket afterwards makes a blocked read fail at once.
     */
    public void stop() {
        isRunning = false;
        stopHeartbeat();

        synchronized (writeQueue) {
            writeQueue.clear();
            writeQueue.notifyAll();
        }

        closeLongSocket();
    }

    /**
     * Also sets the field to null, unlike resubscribe, so connect will create a fresh socket.
     */
    private void closeLongSocket() {
        try {
            if (keepAliveSocket != null) {
                keepAliveSocket.close();
                keepAliveSocket = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "closeLongSocket error", e);
        }
    }

    /**
     * A null notice is ignored, and the JSON conversion is used only for the log line.
     */
    private void handleCategoryNotice(CategoryNotice categoryNotice) {
        if (categoryNotice != null) {
            Log.d(TAG, "===handleCategoryNotice: " + NBSGsonInstrumentation.toJson(new Gson(), categoryNotice));
            CategoryHelper.updateCategory(context, categoryNotice);
        }
    }
}
