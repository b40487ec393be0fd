// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the web view of the verification
// page, with its script bridge.
package com.alibaba.security.realidentity.jsbridge.core;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context) {
        super(context);
    }

    /** Fires the event (with its JSON data) at the page's document. */
    public void e(String event, String data, BridgeCallback callback) {
        String detail = data == null ? "null" : data;
        f("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ", {detail: " + detail + "}))", callback);
    }

    /** Runs the script in the page and hands its result to the callback. */
    public void f(String script, BridgeCallback callback) {
        evaluateJavascript(script, value -> {
            if (callback != null) {
                callback.onResult(value);
            }
        });
    }
}
