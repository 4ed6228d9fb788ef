/*
 * Keeps two maps that are used on the main thread: handlers by name for calls from the page, and
 * native callbacks by generated id that wait for the page's answer. Page calls arrive through the
 * Bridge object on a browser thread and are posted to the main handler before they touch either
 * map. Traffic from native code to the page goes as javascript: URLs built with JSONObject.quote,
 * so names and data become valid JavaScript string literals.
 */
package com.dx168.framework.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge between the page and native handlers.
 * <p>
 * The page calls native code through the object {@code window.ytxBridge}:
 * {@code ytxBridge.send(handlerName, data, callbackId)} runs the handler registered under that
 * name, and its answer comes back as {@code window.ytxBridgeCallback(callbackId, data)}.
 * Native code calls the page with {@link #callHandler}, which runs
 * {@code window.ytxBridgeHandle(handlerName, data, callbackId)}; the page answers with
 * {@code ytxBridge.response(callbackId, data)}. Data travels as strings; an empty callback id
 * means no answer is wanted.
 */
public class BridgeWebView extends WebView {

    private static final String BRIDGE_NAME = "ytxBridge";

    /**
     * Plain HashMaps; the page's calls reach them only on the main thread, through mainHandler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented before use, so the ids run native_1, native_2, and so on, and are unique for the
     * life of this view.
     */
    private long nextCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        // JavaScript must be on for the page to call ytxBridge and for the javascript: URLs to
        // run.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Registers the handler the page reaches by this name; a later one under the same name
     * replaces it.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler of this name with the data; the page's answer, if any, reaches
     * the callback on the main thread.
     */
    public void callHandler(String data, CallBackFunction callBack, String handlerName) {
        // When callBack is null, the empty id tells the page that no answer is wanted.
        String callbackId = "";
        if (callBack != null) {
            // For the first callback of the view this gives the id native_1, under which respond
            // later finds it.
            callbackId = "native_" + (++nextCallbackId);
            callbacks.put(callbackId, callBack);
        }
        // quote escapes quotes, backslashes and control characters, so data such as {"a":1}
        // arrives intact: ytxBridgeHandle("share","{\"a\":1}","native_1"). Null data is sent as an
        // empty string.
        loadUrl("javascript:window.ytxBridgeHandle(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(callbackId) + ")");
    }

    /**
     * Runs a page's call: the named native handler, answered back to the page under its callback
     * id. A name with no handler is answered with nothing.
     */
    void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        // The handler may answer now, later or never; the callback keeps callbackId for when it
        // does.
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                // With a null or empty id the page wants no answer, so the handler still runs but
                // its answer is dropped.
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                loadUrl("javascript:window.ytxBridgeCallback(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer == null ? "" : answer) + ")");
            }
        });
    }

    /**
     * Hands the page's answer to the native callback that waits under its id; each is answered
     * once.
     */
    void respond(String callbackId, String data) {
        // Removed, not read, so a second answer with the same id, or one with an unknown id, finds
        // nothing and is ignored.
        CallBackFunction callBack = callbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    /**
     * What the page sees as window.ytxBridge; its calls come on a browser thread and are moved
     * to the main thread.
     */
    private class Bridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavascriptInterface methods run on a WebView thread; posting to the main thread
            // keeps the handlers, the maps and loadUrl on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    respond(callbackId, data);
                }
            });
        }
    }
}
