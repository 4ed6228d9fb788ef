/*
 * Shows a fixed help page in the shared web view screen with its title bar visible, and asks the
 * page to tear itself down before the screen closes.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;

import com.dx168.framework.utils.Logger;

public class AboutWebviewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setVisibility(View.VISIBLE);
        getTitleView().setTitle("一分钟了解示例");

        if ("product".equals("product")) {
            loadUrl("http://img.app.example/appweb/app/1minute/");
        } else {
            loadUrl("http://test.app.example/help/index.html");
        }
    }

    @Override
    public void finish() {
        Logger.d("AboutWebviewActivity: finish: ");
        // Runs before super.finish() so the page gets its window.ytx_destroy() call while the web
        // view still exists.
        webView.loadUrl("javascript:window.ytx_destroy()");
        super.finish();
    }
}
