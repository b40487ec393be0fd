package app.identity;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * What the verification page's web view reports while it loads.
 */
public interface WebViewEventListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebResourceRequest request, WebResourceResponse response);

    void onReceivedSslError();
}
