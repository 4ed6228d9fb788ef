package com.dx168.epmyg.service;

import android.content.Context;
import android.util.Log;

import com.nortevio.quotation.Quote;
import com.dx168.framework.websocket.WebSocketClient;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.Config;
import com.dx168.quote.api.QuoteManager;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteService extends QuoteManager {
    private static final String TAG = QuoteService.class.getSimpleName();

    protected QuoteService() {
    }

    private static final QuoteService instance = new QuoteService();

    private WebSocketClient client1;
    private WebSocketClient client2;
    private Object mLock = new Object();
    private JSONArray mWsQuoteArray;
    private boolean daxie;

    public static synchronized QuoteService getInstance() {
        return instance;
    }

    @Override
    public void init(Context applicationContext, Config config) {
        super.init(applicationContext, config);
    }

    private void initMockQuoteWS() {
        if (client1 != null) {
            client1.disconnect();
        }

        client1 = new WebSocketClient(URI.create("ws://192.168.19.192:8080/GGPush/websocket"), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                Log.d(TAG, "Connected!");
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray array = jsonObject.optJSONArray("Data");
                    synchronized (mLock) {
                        mWsQuoteArray = array;
                        daxie = true;
                        onGetMockQuote();
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onMessage(byte[] data) {
            }

            @Override
            public void onDisconnect(int code, String reason) {
            }

            @Override
            public void onError(Exception error) {
                Log.e(TAG, "Error!", error);
            }
        }, null);

        client1.connect();
    }

    private void initMockQuoteWS2() {
        if (client2 != null) {
            client2.disconnect();
        }

        client2 = new WebSocketClient(URI.create("ws://192.168.19.192:8080/gg/websocket/698/bnmuzvon/websocket"), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                Log.d(TAG, "Connected!");

                String connectedStr = "[\"SUBSCRIBE\\nid:sub-0\\ndestination:/market/quote\\n\\n\\u0000\"]";
                client2.send(connectedStr);
            }

            @Override
            public void onMessage(String message) {
                if (message != null) {
                    if (message.startsWith("a")) {
                        if (message.startsWith("a[\"CONNECTED")) {
                            String connectedStr = "[\"SUBSCRIBE\\nid:sub-0\\ndestination:/market/quote\\n\\n\\u0000\"]";
                            client2.send(connectedStr);
                        } else if (message.startsWith("a[\"MESSAGE")) {
                            int index = message.indexOf("[{");
                            if (index != -1) {
                                message = message.substring(index);
                            }
                            try {
                                message = message.substring(0, message.length() - 8).replaceAll("\\\\", "");
                                JSONArray array = new JSONArray(message);
                                synchronized (mLock) {
                                    mWsQuoteArray = array;
                                    daxie = false;
                                    onGetMockQuote();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (message.endsWith("{\\\"")) {
                    }
                }
            }

            @Override
            public void onMessage(byte[] data) {
                Log.d(TAG, String.format("Got binary message! %s", data));
            }

            @Override
            public void onDisconnect(int code, String reason) {
                Log.d(TAG, String.format("Disconnected! Code: %d Reason: %s", code, reason));
            }

            @Override
            public void onError(Exception error) {
                Log.e(TAG, "Error!", error);
            }
        }, null);

        client2.connect();
    }

    private synchronized void onGetMockQuote() {
        if (mWsQuoteArray != null) {
            synchronized (mLock) {
                JSONArray array = mWsQuoteArray;
                boolean daxie = this.daxie;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    boolean ws1 = obj.has("CommodityName");
                    String productName;
                    if (ws1) {
                        productName = obj.optString("CommodityName");
                    } else {
                        productName = obj.optString("name");
                    }

                    String id = null;
                    if ("粤贵银".equals(productName)) {
                        id = "PMEC.GDAG";
                    }
                    if ("粤贵银锭".equals(productName)) {
                        id = "PMEC.GDAGV";
                    }

                    if ("粤贵铂".equals(productName)) {
                        id = "PMEC.GDPT";
                    }

                    if (id != null) {
                        Quote quote = mQuoteMap.get(id);
                        if (quote != null) {
                            if (ws1) {
                                quote.buy = obj.optDouble("BuyPrice");
                                quote.sell = obj.optDouble("SellPrice");
                            } else {
                                quote.buy = obj.optDouble("buyPrice");
                                quote.sell = obj.optDouble("sellPrice");
                            }
                            quote.now = quote.buy;
                            CategoryWrapper wrapper = mCategoryWrapperCacheMap.get(quote.category.id);
                            if (wrapper != null) {
                                wrapper.setRefreshInterval(1000);
                                wrapper.setQuote(quote);
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onNewQuote(Quote quote) {
        if (quote != null && quote.category != null) {
            CategoryWrapper wrapper = mCategoryWrapperCacheMap.get(quote.category.id);

            super.onNewQuote(quote);
        }
    }
}
