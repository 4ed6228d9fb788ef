/*
 * Fetches a quote server address and the category code table, caches both through CategoryHelper,
 * and exposes them as RxJava Observables from a lazily created singleton. The context-taking
 * getCategoryList returns a cached list when it is unexpired and non-empty. Otherwise it chains
 * getQuoteServer into the socket-based getCategoryList and then stores the result; getQuoteServer
 * itself prefers a cached server over the Retrofit login call. The socket fetch runs on the io
 * scheduler, and the parsed list is sorted on the Android main thread. The Retrofit client is
 * built once, on first use, from the provider config's login URL, or from the default URL when
 * there is no config.
 */
package com.dx168.quote.core;

import android.content.Context;
import android.util.Log;

import com.nortevio.quotation.Category;
import com.nortevio.quotation.QuoteMessageUtil;
import com.dx168.framework.dxrpc.BaseAPI;
import com.dx168.quote.utils.ByteUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuoteAPI {

    private static final String TAG = QuoteAPI.class.getSimpleName();
    /**
     * Created on the first getQuoteRPC call and reused after that.
     */
    private IQuoteRPC mQuoteRPC;

    /**
     * Holder idiom: the JVM initialises this class, and so INSTANCE, on the first getInstance
     * call, and class initialisation prevents concurrent double creation.
     */
    private static class QuoteAPIHolder {
        private static final QuoteAPI INSTANCE = new QuoteAPI();
    }

    public static QuoteAPI getInstance() {
        return QuoteAPIHolder.INSTANCE;
    }

    private QuoteAPI() {
    }

    /**
     * Double-checked creation under a lock on the IQuoteRPC class object. The config is read only
     * at creation, so a config set later does not change the URL of a client that is already
     * built.
     */
    private IQuoteRPC getQuoteRPC() {
        if (mQuoteRPC == null) {
            synchronized (IQuoteRPC.class) {
                if (mQuoteRPC == null) {
                    QuoteConfig config = QuoteProvider.getInstance().getConfig();
                    if (config == null) {
                        mQuoteRPC = BaseAPI.create(QuoteConfig.DEFAULT_LOGIN_URL, IQuoteRPC.class);
                    } else {
                        mQuoteRPC = BaseAPI.create(config.getLoginUrl(), IQuoteRPC.class);
                    }
                }
            }
        }
        return mQuoteRPC;
    }

    /**
     * 获取行情数据服务器、加缓存逻辑
     */
    public Observable<QuoteServer> getQuoteServer(final Context context, final int clientType, final String clientVersion) {
        // A cached server skips the network call entirely.
        final QuoteServer server = CategoryHelper.getServer(context);
        if (server != null) {
            return Observable.just(server);

        } else {
            return getQuoteRPC().getQuoteServer(clientType, clientVersion)
                    .map(new Func1<QuoteServer, QuoteServer>() {
                        @Override
                        public QuoteServer call(QuoteServer quoteServer) {

                            // A non-null err in the reply is thrown here; RxJava's map turns the
                            // exception into onError, so that reply is never cached.
                            if (quoteServer.err != null) {
                                throw new RuntimeException(quoteServer.err);
                            }

                            // Only replies without an error are cached, and later calls then reuse
                            // this server.
                            CategoryHelper.setServer(context, quoteServer);

                            return quoteServer;
                        }
                    });

        }
    }

    /**
     * 获取码表、加缓存逻辑
     */
    public Observable<List<Category>> getCategoryList(final Context context, final int clientType, final String clientVersion) {
        final List<Category> categoryList = CategoryHelper.getCategoryList(context);
        // The cache is used only when it is non-null, non-empty and not expired according to
        // CategoryHelper; an empty cached list always triggers a refetch.
        if (categoryList != null && !categoryList.isEmpty() && !CategoryHelper.isCategoryListExpire(context)) {
            Logger.d(TAG, "使用缓存的码表数据");
            return Observable.just(categoryList);
        }
        return getQuoteServer(context, clientType, clientVersion)
                .flatMap(new Func1<QuoteServer, Observable<List<Category>>>() {
                    @Override
                    public Observable<List<Category>> call(QuoteServer quoteServer) {
                        return getCategoryList(clientType, clientVersion, quoteServer.ip, quoteServer.port);
                    }
                }).doOnNext(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {
                        // A fresh ArrayList copy is passed, so adding to or removing from the
                        // emitted list does not alter the list handed to setCategories.
                        CategoryHelper.setCategories(context, new ArrayList<>(categories));
                    }
                });
    }

    /**
     * Opens a TCP connection, sends the code table request built by QuoteMessageUtil, and parses
     * the reply into Category records. An empty reply, or a record that runs past the end of the
     * buffer, yields an empty list rather than an error.
     */
    public Observable<List<Category>> getCategoryList(final int clientType, final String clientVersion, final String server, final int port) {
        return Observable.create(new Observable.OnSubscribe<List<Category>>() {
            @Override
            public void call(Subscriber<? super List<Category>> subscriber) {
                Socket socket = null;
                ArrayList<Category> msgs = new ArrayList<>();
                try {
                    socket = new Socket(server, port);
                    // Each read blocks for at most 10 seconds; after that a SocketTimeoutException
                    // ends up in the catch below.
                    socket.setSoTimeout(10 * 1000);

                    byte[] codeTableBuffer = QuoteMessageUtil.getInstance().getCodeTable(clientVersion, clientType);
                    String s = new String(codeTableBuffer);
                    Log.d("codeTableBuffer", s);
                    // The returned byte array is the raw reply parsed below.
                    byte[] os = ByteUtil.retrieveData(socket, codeTableBuffer);
                    if (os.length == 0) {
                        subscriber.onNext(msgs);
                        subscriber.onCompleted();
                        return;
                    }
                    // Bytes 2 and 3 form a little-endian 16-bit value, low byte first, that bounds
                    // the parse loop, and records start at offset 4. Example: os[2]=0x10 and
                    // os[3]=0x01 give len = 16 + 1*256 = 272.
                    int pos = 4;
                    int x = (os[2] & 0xff);
                    int y = (os[3] & 0xff) * 256;
                    int len = x + y;

                    while (pos < len) {
                        x = (os[pos] & 0xff);
                        y = (os[pos + 1] & 0xff) * 256;
                        // Each record starts with its own little-endian length, which excludes the
                        // 2-byte prefix, hence the +2. For example, prefix bytes 0x05, 0x00 give a
                        // 7-byte record, which is copied whole, prefix included, and passed to the
                        // parser.
                        int codeTableMessageLen = x + y + 2;
                        byte[] codeTableMessageBuffer = new byte[codeTableMessageLen];
                        // A record longer than the remaining bytes means truncated data:
                        // everything parsed so far is discarded and an empty list is emitted.
                        if (os.length >= pos + codeTableMessageLen) {
                            System.arraycopy(os, pos, codeTableMessageBuffer, 0, codeTableMessageLen);
                            Category category = QuoteMessageUtil.getInstance().parseCodeTableMessage(codeTableMessageBuffer, codeTableMessageLen);
                            msgs.add(category);
                            pos += codeTableMessageLen;
                        } else {
                            Log.d("shit", "~~~~~~wrong market list data, clean , refetch");
                            msgs.clear();
                            subscriber.onNext(msgs);
                            subscriber.onCompleted();
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Failures while closing are only printed and never reach the subscriber.
                    try {
                        if (socket != null && !socket.isClosed()) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(msgs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> categoryList) {
                        // Runs on the main thread because of observeOn; a null list is replaced
                        // with an empty one.
                        if (categoryList == null) {
                            categoryList = new ArrayList<>();
                        } else {
                            // System.setProperty changes a process-wide property, and it is set
                            // again on every call before sorting.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

                            // Sorts in place by reserveString_1 in String natural order.
                            Collections.sort(categoryList, new Comparator<Category>() {
                                @Override
                                public int compare(Category lhs, Category rhs) {
                                    // Null keys are replaced with "" on the Category objects
                                    // themselves, so after sorting they hold "" instead of null
                                    // and sort ahead of every non-empty key.
                                    if (lhs.reserveString_1 == null) {
                                        lhs.reserveString_1 = "";
                                    }
                                    if (rhs.reserveString_1 == null) {
                                        rhs.reserveString_1 = "";
                                    }
                                    return lhs.reserveString_1.compareTo(rhs.reserveString_1);
                                }
                            });

                        }
                        return categoryList;
                    }
                });
    }
}
