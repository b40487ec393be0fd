package com.melnerio.app.ui.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The dating room's rule page: a dialog web page half the screen high.
 */
public class DatingRuleWebViewActivity extends DialogWebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DatingRuleWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getDefaultHeight() {
        return getResources().getDisplayMetrics().heightPixels / 2;
    }
}
