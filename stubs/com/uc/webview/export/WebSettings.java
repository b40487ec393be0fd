// Stand-in for the UC browser core (com.uc.webview, no public artifact): a web view's settings, kept by
// the system WebView that stands in for the UC core.
package com.uc.webview.export;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }
}
