/*
 * Hosts an H5 page: the start URL comes from the intent, and the web view gets JavaScript, DOM
 * storage and the JS bridge. Links on the start URL's scheme and host stay in the view, and
 * anything else is handed to the system. Page messages arrive three ways: a NavEvent over RxBus
 * adds a share button, a FlagHolder over EventBus shows or hides the title bar, and a
 * WebViewRefreshEvent reloads. The share button feeds the kept payload to ShareModel once a
 * platform is picked. Subclasses change the layout through getLayoutId.
 */
package com.melnerio.app.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.LayoutRes;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.web.bean.WebJsBeanInfo;
import com.melnerio.core.web.event.WebViewRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.RxBus;
import app.webjs.JsBridge;
import app.webjs.NavEvent;
import cn.sharesdk.framework.Platform;
import event.FlagHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import util.WebViewUtils;

/**
 * The app's full-screen H5 page: a title bar (the page's title, back goes back in the page's
 * history first) over a web view that carries the JS bridge as "androidJsObj". The page can
 * ask for a share button (initNav with a share payload) or hide the bar (initShowNav).
 */
public class CommonWebViewActivity extends BaseActivity implements ShareDialog.ShareListener {

    public static final String EXTRA_URL = "url";

    protected TitleBar titleBar;
    protected WebView webView;
    protected JsBridge jsBridge;
    protected String url;
    private WebJsBeanInfo.DataBean shareData;
    private TitleBar.Action shareAction;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Subclasses override this. The layout must hold the title_bar and webview ids that onCreate
     * looks up.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The URL is read before the web view is set up, because link handling compares each link
        // against this start URL.
        url = getIntent().getStringExtra(EXTRA_URL);
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        initTitleBar("");
        initWebView();
        // Registration happens before the empty-URL check, so the unregister in onDestroy is
        // paired on every path.
        EventBus.getDefault().register(this);
        // NavEvents are handled on the main thread because they touch the title bar. Errors are
        // dropped so that the subscription is not torn down.
        mCompositeDisposable.add(RxBus.get().toObservable(NavEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNavEvent, throwable -> {
                }));
        // With no URL the screen closes without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setTextZoom(100);
        // The suffix is kept on the system user agent, so pages can tell they run inside the app.
        settings.setUserAgentString(settings.getUserAgentString() + " tutuAppAndroid erbanAppAndroid");
        jsBridge = new JsBridge(webView, this);
        // Pages reach the bridge under this exact name.
        webView.addJavascriptInterface(jsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")
                        && TextUtils.equals(Uri.parse(url).getScheme(), Uri.parse(CommonWebViewActivity.this.url).getScheme())
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CommonWebViewActivity.this.url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                // Other sites go to the browser, other schemes (alipays:, weixin:, tel:) to the app that handles them.
                try {
                    // If no app handles the URI, startActivity throws, and the catch turns that
                    // into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    toast(R.string.web_open_app_failed);
                }
                // The link is always reported as handled, so the web view never loads it by
                // itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles starting with "http" are skipped, which keeps a bare URL out of the title
                // bar.
                if (titleBar != null && title != null && !title.startsWith("http")) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back first, and the screen closes only when none is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * initNav from the page: a share payload puts a share button on the title bar.
     */
    private void onNavEvent(NavEvent event) {
        WebJsBeanInfo info = event.getInfo();
        // Only SHARE payloads act; every other NavEvent type is ignored.
        if (info == null || info.getType() != WebJsBeanInfo.SHARE || titleBar == null) {
            return;
        }
        shareData = info.getData();
        // The button is added once. Later payloads only replace shareData, which the next share
        // uses.
        if (shareAction == null) {
            shareAction = new TitleBar.ImageAction(R.drawable.icon_web_share) {
                @Override
                public void performAction(View view) {
                    showShareDialog();
                }
            };
            titleBar.addAction(shareAction);
        }
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareListener(this);
        dialog.setSourceType(4);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNav(FlagHolder holder) {
        if (titleBar != null) {
            titleBar.setVisibility(holder.getFlag() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(WebViewRefreshEvent event) {
        if (webView != null) {
            webView.reload();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlatformSelected(Platform platform) {
        // Before the page sends a share payload, picking a platform does nothing.
        if (shareData == null) {
            return;
        }
        // bindToLifecycle ties the share call to this activity's lifecycle. A failure shows the
        // error message as a toast.
        ShareModel.get().shareH5(shareData, platform)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * The web page's share dialog is opened with friends sharing blocked (source type 4).
     */
    @Override
    public void onShareToFriends() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The field is nulled after destroy, so the null checks in back handling and refresh skip
        // the dead view.
        WebViewUtils.destroy(webView);
        webView = null;
        super.onDestroy();
    }
}
