/*
 * Builds an EngineHandle around one BridgeWebView made from the given context, and every handle
 * method forwards to that view, so all calls share its state and lifetime. setWebViewClient passes
 * page start, finish, error, HTTP error and SSL error events on to a WebViewEventListener, each
 * only after the superclass has handled them. The same client serves cached media as PNG
 * responses. createView applies settings and a chrome client before returning the view. destroy
 * clears the cache and then destroys the view, so later calls reach a destroyed WebView.
 */
package app.identity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.security.biometrics.image.RPWebViewMediaCacheManager;
import com.alibaba.security.realidentity.jsbridge.core.BridgeCallback;
import com.alibaba.security.realidentity.jsbridge.core.BridgeWebView;

import java.io.InputStream;

public final class BridgeWebViewFactory extends CleanScreenListener {
    public final EngineHandle createWebView(final Context context) {
        // The view exists as soon as the handle is made; createView only configures it and hands
        // it out.
        final BridgeWebView webView = new BridgeWebView(context);

        return new EngineHandle() {
            @Override
            public final int getProgress() {
                return webView.getProgress();
            }

            @Override
            public final void fireEvent(String event) {
                // The event goes to the bridge's e method with a null payload, and the callback
                // ignores whatever comes back, so callers get no reply.
                webView.e(event, null, new BridgeCallback() {
                    @Override
                    public void onResult(String response) {

                    }
                });
            }

            @Override
            public final void evaluateJavascript(String script,
                                                 final ValueCallback<String> callback) {
                // From API 19 (KITKAT) the platform evaluateJavascript is used directly, with the
                // callback passed through unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, callback);
                    return;
                }
                // Below API 19 the script goes through the bridge's f method instead. Its result
                // is forwarded only when a callback was given, so a null callback is allowed on
                // this path.
                webView.f(script, new BridgeCallback() {
                    @Override
                    public void onResult(String response) {
                        if (callback != null) {
                            callback.onReceiveValue(response);
                        }
                    }
                });
            }

            @Override
            public final void setWebViewClient(final WebViewEventListener listener) {
                // Each call installs a new client in place of any earlier one, so only the most
                // recent listener receives events.
                webView.setWebViewClient(new BridgeWebViewClient(webView) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The superclass handling runs first, and only then does the listener hear
                        // about the event; the same order holds in every override below.
                        super.onPageFinished(view, url);
                        listener.onPageFinished(url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        listener.onPageStarted(url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                        super.onReceivedError(view, errorCode, description,
                                failingUrl);
                        listener.onReceivedError(errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                                    WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        listener.onReceivedHttpError(request, errorResponse);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        // The listener learns only that an SSL error happened; the handler and
                        // error details go only to the superclass call above.
                        listener.onReceivedSslError();
                    }

                    @Override
                    @Nullable
                    public final WebResourceResponse shouldInterceptRequest(
                            WebView webView, String url) {
                        // The media cache is asked for a stream for this URL. A hit comes back as
                        // an image/png response; a null result falls back to normal loading.
                        InputStream inputStream = RPWebViewMediaCacheManager.getInstance()
                                .genWebViewMediaStream(context, url);
                        if (inputStream != null) {
                            return new WebResourceResponse("image/png", "utf-8", inputStream);
                        }
                        return super.shouldInterceptRequest(webView, url);
                    }
                });
            }

            @Override
            public final View createView() {
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    // File access is switched off and DOM storage on. All settings are skipped
                    // when getSettings returns null.
                    settings.setAllowFileAccess(false);
                    settings.setDomStorageEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setWebContentsDebuggingEnabled is static, so it turns off debugging for
                        // every WebView in the process, not only this one.
                        WebView.setWebContentsDebuggingEnabled(false);
                    }
                }
                // Each createView call sets a fresh plain WebChromeClient.
                webView.setWebChromeClient(new WebChromeClient());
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
            public final void setUserAgent(String complete) {
                // When settings are null, setting the user agent silently does nothing;
                // enableWideViewPort below does the same, and getUserAgent returns null instead.
                if (webView.getSettings() == null) {
                    return;
                }
                webView.getSettings().setUserAgentString(complete);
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
                if (webView.getSettings() == null) {
                    return null;
                }
                return webView.getSettings().getUserAgentString();
            }

            @Override
            public final void destroy() {
                // Passing true also removes disk-cached files; the cache must be cleared before
                // destroy because the view can't be used afterward.
                webView.clearCache(true);
                webView.destroy();
            }

            @Override
            public final void goBack() {
                webView.goBack();
            }

            @Override
            public final boolean canGoBack() {
                return webView.canGoBack();
            }

            @Override
            public final void resumeTimers() {
                webView.resumeTimers();
            }

            // This engine has no loading indicator, so the call does nothing.
            @Override
            public final void showLoading() {
            }
        };
    }
}
