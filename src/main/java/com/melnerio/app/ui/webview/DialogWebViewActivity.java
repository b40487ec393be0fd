package com.melnerio.app.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melnerio.app.R;

/**
 * An H5 page shown as a sheet over the bottom part of the screen (rankings, rules, the treasure
 * box): no title bar, a tap outside closes it, and the page closes it through the bridge
 * (closeDialogWebView). The height is a share of the screen unless the caller gives one.
 */
public class DialogWebViewActivity extends CommonWebViewActivity {

    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_TRANSPARENT = "transparent";

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    /**
     * transparent: the page draws its own panel, so the sheet gets no background of its own.
     */
    public static void start(Context context, String url, boolean transparent) {
        Intent intent = new Intent(context, DialogWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TRANSPARENT, transparent);
        context.startActivity(intent);
    }

    /**
     * height in pixels.
     */
    public static void startWithHeight(Context context, String url, int height) {
        Intent intent = new Intent(context, DialogWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HEIGHT, height);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_web_view;
    }

    /**
     * The sheet's height when the caller gave none.
     */
    protected int getDefaultHeight() {
        return getResources().getDisplayMetrics().heightPixels * 2 / 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : getDefaultHeight());
        getWindow().setGravity(Gravity.BOTTOM);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        if (webView != null && getIntent().getBooleanExtra(EXTRA_TRANSPARENT, false)) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
