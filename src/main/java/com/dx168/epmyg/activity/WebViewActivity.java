/*
 * Sets up a BridgeWebView with JavaScript, a client from createWebViewClient and the handlers from
 * registerNavigateType, then applies the intent's title and url. Subclasses shape it through these
 * three hooks and isAutoLoad. onNewIntent loads a new url whatever isAutoLoad returns.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * Shows a web page: the intent's "title" in the title bar and its "url" in the web view, loaded on
 * create unless the subclass loads its page itself (isAutoLoad), and loaded again when a new
 * intent brings a url.
 */
public class WebViewActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    protected BridgeWebView webView;

    protected ProgressBar pb;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (BridgeWebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.pb);
        // JavaScript is enabled before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // A subclass that gives no client keeps the web view's own.
        WebViewClient client = createWebViewClient();
        if (client != null) {
            webView.setWebViewClient(client);
        }
        // Handlers are registered after the client is set and before the first page loads.
        registerNavigateType();

        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            getTitleView().setTitle(title);
        }
        // Screens opened without a url load their own page.
        String url = getIntent().getStringExtra(KEY_URL);
        if (isAutoLoad() && !TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the one that
        // created the screen.
        setIntent(intent);
        String url = intent.getStringExtra(KEY_URL);
        // An intent without a url keeps the current page.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The client for the pages; this one hides the progress bar when a page has loaded.
     */
    protected WebViewClient createWebViewClient() {
        return new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar before passing the event on to NBSWebViewClient.
                pb.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        };
    }

    /**
     * Where a subclass registers the handlers the page calls.
     */
    protected void registerNavigateType() {
    }

    /**
     * Subclasses return false to load their own page; the url extra is then ignored on create.
     */
    protected boolean isAutoLoad() {
        return true;
    }
}
