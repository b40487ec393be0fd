package util;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Web page helpers.
 */
public class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Releases a page's web view when its screen closes: takes it out of its parent, stops and
     * clears it, then destroys it.
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
