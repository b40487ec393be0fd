package app.identity;

import android.webkit.WebViewClient;

import com.alibaba.security.realidentity.jsbridge.core.BridgeWebView;

/**
 * The client of the bridge web view the verification page runs in.
 */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
