package com.melnerio.app.ui.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The radish game's help, history and key pages: a dialog web page three quarters of the screen
 * high.
 */
public class RadishDialogWebViewActivity extends DialogWebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, RadishDialogWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getDefaultHeight() {
        return getResources().getDisplayMetrics().heightPixels * 3 / 4;
    }
}
