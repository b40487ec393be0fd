// Stand-in for the WindVane web container with the UC browser core (android.taobao.windvane, com.uc.webview; no public artifact): told of page loads.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    public WVUCWebViewClient(Context context) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view.getParent() instanceof WVUCWebView) {
            ((WVUCWebView) view.getParent()).hideLoadingView();
        }
    }
}
