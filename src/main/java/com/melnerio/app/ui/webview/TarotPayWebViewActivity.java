/*
 * Web page activity shown as a 150 dp high centred window with its title bar hidden. It can start
 * a payment as soon as it opens. startWithPayJson puts both the page URL and a payment JSON into
 * the intent. On a fresh create, a non-empty payJson shows a loading dialog and opens
 * PaymentActivity with that JSON. The dialog is dismissed when any activity result returns.
 */
package com.melnerio.app.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.core.pay.PaymentActivity;

public class TarotPayWebViewActivity extends CommonWebViewActivity {

    public static void startWithPayJson(Context context, String payJson, String url) {
        Intent intent = new Intent(context, TarotPayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("payJson", payJson);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TarotPayWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * This is public, so it can also be called after creation to start another payment with a new
     * JSON.
     */
    @SuppressLint("CheckResult")
    public void startPayment(String payJson){
        getDialogManager().showLoadingDefault(com.melnerio.app.ui.webview.TarotPayWebViewActivity.this);
        PaymentActivity.start(this, payJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is dismissed for every result, whatever the request or result code.
        getDialogManager().dismissDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tarot_pay_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(150));
        getWindow().setGravity(Gravity.CENTER);
        titleBar.setVisibility(View.GONE);
        String payJson=getIntent().getStringExtra("payJson");
        // The savedInstanceState check keeps a recreated activity, for example after rotation,
        // from starting the same payment a second time.
        if (savedInstanceState == null && !TextUtils.isEmpty(payJson)) {
            startPayment(payJson);
        }
    }
}
