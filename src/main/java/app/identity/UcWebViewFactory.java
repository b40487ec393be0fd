/*
 * Builds an EngineHandle over one WVUCWebView, following the same contract as the bridge-based
 * factory but on the UC engine. Most methods forward straight to the view. showLoading shows the
 * view's own loading view, and destroy clears the cache before coreDestroy.
 */
package app.identity;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebSettings;

public final class UcWebViewFactory extends CleanScreenListener {
    public final EngineHandle createWebView(final Context context) {
        final WVUCWebView webView = new WVUCWebView(context);

        return new EngineHandle() {
            @Override
            public final int getProgress() {
                return webView.getProgress();
            }

            @Override
            public final void fireEvent(String event) {
                // The event is fired with a null payload and no reply callback.
                webView.fireEvent(event, null);
            }

            @Override
            public final void evaluateJavascript(String script,
                                                 final ValueCallback<String> callback) {
                // There is no API-level check here; the UC view's evaluateJavascript is used on
                // every version.
                webView.evaluateJavascript(script, callback);
            }

            @Override
            public final void setWebViewClient(final WebViewEventListener listener) {
                webView.setWebViewClient(new WVUCWebViewClient(context) {});
            }

            @Override
            public final View createView() {
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    // Only file access is switched off; DOM storage and content debugging are not
                    // touched, unlike the bridge factory.
                    settings.setAllowFileAccess(false);
                }
                webView.setWebChromeClient(new WVUCWebChromeClient());
                return webView;
            }

            @Override
            public final void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public final String getOriginalUrl() {
                return webView.getOriginalUrl();
            }

            @Override
            public final void setUserAgent(String UA) {
                // The user agent is set through the view itself rather than its settings, so there
                // is no null-settings check; getUserAgent below reads it the same way.
                webView.setUserAgentString(UA);
            }

            @Override
            public final String getUrl() {
                return webView.getUrl();
            }

            @Override
            public final void enableWideViewPort() {
                if (webView.getSettings() == null) {
                    return;
                }
                webView.getSettings().setUseWideViewPort(true);
            }

            @Override
            public final String getUserAgent() {
                return webView.getUserAgentString();
            }

            @Override
            public final void destroy() {
                webView.clearCache(true);
                // Disk-cached files are cleared first, because the view must not be used after
                // coreDestroy.
                webView.coreDestroy();
            }

            @Override
            public final void goBack() {
                // Going back uses the view's back method, while canGoBack uses the standard check.
                webView.back();
            }

            @Override
            public final boolean canGoBack() {
                return webView.canGoBack();
            }

            @Override
            public final void showLoading() {
                webView.showLoadingView();
            }

            @Override
            public final void resumeTimers() {
                webView.resumeTimers();
            }
        };
    }
}
