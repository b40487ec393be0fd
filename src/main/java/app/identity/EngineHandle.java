/*
 * Engine-neutral handle on the page's web view: loading and navigation, script calls, the user
 * agent, a load listener and teardown, so callers need not know which engine made it.
 */
package app.identity;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view the verification page runs in, whichever engine it is.
 */
public interface EngineHandle {
    int getProgress();

    void fireEvent(String event);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void setWebViewClient(WebViewEventListener listener);

    View createView();

    void loadUrl(String url);

    String getOriginalUrl();

    void setUserAgent(String userAgent);

    String getUrl();

    void enableWideViewPort();

    String getUserAgent();

    void destroy();

    void goBack();

    boolean canGoBack();

    void resumeTimers();

    void showLoading();
}
