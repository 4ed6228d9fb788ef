/*
 * Plays the web page's side of the JS bridge on a Robolectric BridgeWebView. send calls the Java
 * object the app registered as ytxBridge. answer waits for the app to load the matching callback
 * script and parses the result it carries. Both rely on the shadow web view recording what was
 * last loaded.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dx168.framework.jsbridge.BridgeWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a bridge page does in the tests, where no script runs: it calls the app's handlers through
 * window.ytxBridge and reads the scripts the app loads into it.
 */
final class BridgePage {

    private BridgePage() {
    }

    /** The page's ytxBridge.send(handlerName, data, callbackId). */
    static void send(BridgeWebView page, String handlerName, String data, String callbackId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("ytxBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // The bridge object's class need not be public; setAccessible lets reflection invoke its
        // send method anyway.
        send.setAccessible(true);
        send.invoke(bridge, handlerName, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the app called the page's callback with, once it has. */
    static JSONObject answer(BridgeWebView page, String callbackId) throws Exception {
        // The app answers by loading javascript:window.ytxBridgeCallback("id",result); the result
        // is the text after this prefix, minus the closing parenthesis.
        String prefix = "javascript:window.ytxBridgeCallback(\"" + callbackId + "\",";
        idleUntil(() -> last(page).startsWith(prefix));
        String script = last(page);
        // The result is a JSON string literal holding the JSON object. Wrapping it in brackets
        // lets JSONArray unquote it: for a script ending ,"{\"statusCode\":200}") the array holds
        // {"statusCode":200}, which becomes the answer.
        return new JSONObject(new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0));
    }

    /** The url or script the app last loaded into the page. */
    static String last(BridgeWebView page) {
        // String.valueOf turns nothing loaded into the text null, so startsWith in the wait never
        // throws.
        return String.valueOf(shadowOf(page).getLastLoadedUrl());
    }

    /** Runs the main looper, while the stand-ins answer, until the condition holds (10 s at most). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms of looper time make the 10 s; the 10 ms sleeps let replies from
        // other threads arrive between rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
