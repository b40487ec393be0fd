/*
 * Shows one web page in a WebView under a title bar with back and close buttons and a progress
 * bar. onCreate reads the "url" extra, binds the views, sets up the WebView and its clients, wires
 * the buttons, and then loads the URL. A ticker posted on the activity's Handler raises the
 * progress bar until the page-finished callback sets it to 100 and hides it. Links on the starting
 * URL's host load in place, and other http links go to the system. Back first walks the WebView
 * history and only then finishes.
 */
package com.melnerio.app.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;

import java.lang.ref.WeakReference;

import util.WebViewUtils;

import app.webjs.SimpleJsBridge;

import app.log.Logger2;

public class SimpleWebViewActivity extends AppCompatActivity {

    protected WebView webView;
    protected FrameLayout titleBar;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private WebChromeClient webChromeClient;
    private String url;
    /**
     * Progress value shared with ProgressTicker. It starts at 0 and rises by 3 per tick, so it
     * reaches 96 after 32 ticks and stops there.
     */
    private int progress;
    private Handler handler = new Handler();
    private ProgressTicker progressTicker = new ProgressTicker(this);

    /**
     * Advances the fake loading progress by 3 every 10 ms until it reaches 96.
     */
    private static class ProgressTicker implements Runnable {

        /**
         * The activity is held weakly, so a tick still queued on the Handler does not keep a
         * destroyed activity reachable.
         */
        private WeakReference<SimpleWebViewActivity> activityRef;

        ProgressTicker(SimpleWebViewActivity tv) {
            activityRef = new WeakReference<>(tv);
        }

        @Override
        public void run() {
            SimpleWebViewActivity v = activityRef.get();
            if (v == null) {
                return;
            }
            // Once progress is 96 or more, the ticker does not repost itself, so the bar waits at
            // 96 until onPageFinished sets it to 100.
            if (v.progress < 96) {
                v.progress += 3;
                v.progressBar.setProgress(v.progress);
                v.handler.postDelayed(v.progressTicker, 10);
            }
        }
    }

    /**
     * Subclasses override this to use their own layout. That layout must still contain every view
     * id that initView looks up, because the later setup calls use those fields.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_simple_web_view;
    }

    @SuppressLint({"CheckResult"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView runs, and initView must run before initData
        // and setListener, because both use the view fields it fills.
        setContentView(getLayoutId());

        url = getIntent().getStringExtra("url");

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        initView();
        initData();
        setListener();
        showWebView(url);
    }

    private void onBackClick(View view){
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onCloseClick(View view){
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // The fake progress starts before any URL is loaded, so the bar moves while the first
        // request is still pending.
        handler.post(progressTicker);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setTextZoom(100);
        SimpleJsBridge simpleJsBridge = new SimpleJsBridge(this);
        // Scripts in the page reach the bridge through the global name androidJsObj.
        webView.addJavascriptInterface(simpleJsBridge, "androidJsObj");
        // LOAD_NO_CACHE makes every load go to the network and not to the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.error("onPageFinished--------"+url);
                // This runs for each finished page. It jumps the bar to 100 and hides it, whatever
                // value the ticker had reached.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate fails, so such a page does not
                // load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The "http" prefix already matches https URLs too.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        // The link loads in this WebView only when its host equals the host of the
                        // URL the activity was opened with. A link on another host goes to an
                        // external ACTION_VIEW intent instead. TextUtils.equals also treats two
                        // null hosts as equal.
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(SimpleWebViewActivity.this.url).getHost())) {
                            view.loadUrl(url);
                        } else {
                            try {
                                // If no installed app handles the link, the exception is swallowed
                                // and the tap does nothing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                        return true;
                    }
                    // Links that do not start with http are consumed and never loaded.
                    return true;
            }
        });

        webChromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText("" + title);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false means no file chooser is shown, so file inputs in the page get
                // no selection.
                return  false;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // Two markers are appended to the default user agent, so the pages can detect that they
        // run inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " tutuAppAndroid erbanAppAndroid");
    }


    private void initView() {
        titleBar = findViewById(R.id.layout_title_bar);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
    }

    private void setListener() {
        backButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * An empty or null URL closes the activity instead of showing a blank page.
     */
    public void showWebView(String url){
        Logger2.logObject("ShowWebView--------"+url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check together with the nulling below makes the cleanup run only once.
        // removeCallbacks drops a pending tick before the fields are cleared.
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
            handler = null;
        }
        super.onDestroy();
        WebViewUtils.destroy(webView);
    }
}
