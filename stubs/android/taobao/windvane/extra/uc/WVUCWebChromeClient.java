// Stand-in for the WindVane web container with the UC browser core (android.taobao.windvane, com.uc.webview; no public artifact): told of page progress and dialogs.
package android.taobao.windvane.extra.uc;

import android.webkit.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {
}
