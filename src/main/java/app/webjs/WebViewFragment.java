/*
 * Fragment that hosts a WebView, loads url on resume and exposes a JsBridge to page scripts as
 * window.androidJsObj. initiate turns on JavaScript, wide viewport and fixed text zoom, and
 * installs a WebViewClient that cancels on SSL errors, hands payment-app and foreign-host links to
 * other apps, swallows tel: and other non-HTTP links, and keeps links to the start URL's scheme
 * and host inside the view. webView is assigned in onFindViews and must be set before initiate,
 * loadUrl or onResume use it.
 */
package app.webjs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.WebViewBindingBase;

import app.dialog3.CustomAlertBuilder;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;

import app.log.Logger2;

import annotation.TypeId;

@TypeId(R.layout.fragment_common_web_view)
public class WebViewFragment extends BaseBindingFragment<WebViewBindingBase> {

    /**
     * Start URL, and the reference whose scheme and host decide which links stay in the view;
     * shouldOverrideUrlLoading parses it for every http link, so it must be set by then.
     */
    protected String url;

    private WebView webView;

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initiate() {
        //加载webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixing text zoom at 100 keeps the system font-size setting from rescaling page text.
        webView.getSettings().setTextZoom(100);
        // getActivity() is typed as a plain activity here, so the Context constructor is chosen
        // and the bridge's activity-bound features (closing, sharing, saving images) do nothing.
        JsBridge nativeBridge = new JsBridge(webView, getActivity());
        webView.addJavascriptInterface(nativeBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            /**
             * @return true代表消费掉URL请求，false则会通过默认方式加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.debug("shouldOverrideUrlLoading--------" + url);
                // Payment-app scheme links open in an external app; if none handles them, a dialog
                // offers the install page. Returning true keeps the WebView from loading the
                // scheme itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new CustomAlertBuilder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> {
                            promptAlipayInstall(dialog, which);
                        }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Any URL containing "tel:" is swallowed: nothing dials and the page stays.
                if (url.contains("tel:")) {
                    return true;
                }


                // Other non-HTTP schemes are dropped too; "https" already starts with "http", so
                // both pass this check.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // A link with the same scheme and host as the start URL loads in this view, e.g.
                // another path on the same site; any other host opens in an external app, and a
                // missing handler is ignored.
                if (TextUtils.equals(Uri.parse(url).getScheme(), Uri.parse(WebViewFragment.this.url).getScheme())
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewFragment.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.debug("onPageFinished--------" + url);
                super.onPageFinished(view, url);
            }

            private void promptAlipayInstall(DialogInterface dialog, int which) {
                // Runs when the user confirms the dialog and opens the install page in an external
                // app.
                Uri uri = Uri.parse("https://d.alipay.com");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        // Appends two tokens to the default user agent; pages reading navigator.userAgent see
        // them.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " tutuAppAndroid" + " erbanAppAndroid");
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        webView = mBinding.webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when a URL is set and nothing has loaded yet, so coming back to the fragment
        // does not reload the page.
        if (!TextUtils.isEmpty(url) && webView.getUrl() == null) {
            loadUrl(url);
        }
    }

}
