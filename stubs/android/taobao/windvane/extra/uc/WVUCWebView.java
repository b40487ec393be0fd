// Stand-in for the WindVane web container with the UC browser core (android.taobao.windvane, com.uc.webview; no public artifact): a web view
// with a script bridge and a loading view. The system WebView stands in for the UC core.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.uc.webview.export.WebSettings;

import org.json.JSONObject;

public class WVUCWebView extends FrameLayout {
    private final WebView core;
    private final WebSettings settings;
    private ProgressBar loading;

    public WVUCWebView(Context context) {
        super(context);
        core = new WebView(context);
        addView(core, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(core.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        core.setWebViewClient(client);
    }

    public void setWebChromeClient(WVUCWebChromeClient client) {
        core.setWebChromeClient(client);
    }

    public void loadUrl(String url) {
        core.loadUrl(url);
    }

    public String getUrl() {
        return core.getUrl();
    }

    public String getOriginalUrl() {
        return core.getOriginalUrl();
    }

    public int getProgress() {
        return core.getProgress();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        core.evaluateJavascript(script, callback);
    }

    /** Fires the event (with its JSON data) at the page's document. */
    public void fireEvent(String event, String data) {
        core.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + (data == null ? "null" : data) + "}))", null);
    }

    public String getUserAgentString() {
        return core.getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        core.getSettings().setUserAgentString(userAgent);
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void back() {
        core.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        core.clearCache(includeDiskFiles);
    }

    public void resumeTimers() {
        core.resumeTimers();
    }

    /** Shows a spinner over the page until it has loaded. */
    public void showLoadingView() {
        if (loading == null) {
            loading = new ProgressBar(getContext());
            addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        loading.setVisibility(VISIBLE);
    }

    void hideLoadingView() {
        if (loading != null) {
            loading.setVisibility(GONE);
        }
    }

    /** Frees the core; the view can't be used afterwards. */
    public void coreDestroy() {
        removeView(core);
        core.destroy();
    }
}
