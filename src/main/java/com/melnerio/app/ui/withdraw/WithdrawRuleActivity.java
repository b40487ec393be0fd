/*
 * Shows the withdrawal rules page under a title bar, loading a fixed path under
 * UriProvider.WEB_URL into a WebView once in onCreate.
 */
package com.melnerio.app.ui.withdraw;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.UriProvider;

public class WithdrawRuleActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");
        // Looked up after setContentView, since the WebView only exists once that layout is
        // inflated.
        webView = findViewById(R.id.wv_view);
        webView.loadUrl(UriProvider.WEB_URL + "/example/modules/guide/withdraw.html");
    }
}
