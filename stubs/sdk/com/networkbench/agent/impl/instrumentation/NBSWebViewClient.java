// Stand-in for the APM SDK's WebViewClient (no registry serves the SDK): a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
