/*
 * Runs the carrier one-tap login, with QQ, WeChat and phone-number logins beside it. onCreate
 * wires the views, registers on EventBus and prefetches the carrier number. The one-tap button
 * then asks QuickLogin for a token, and login trades that token with AuthModel. The one-tap, QQ
 * and WeChat paths require the protocol box to be ticked, and a failed carrier step falls back to
 * LoginPhoneActivity.
 */
package com.melnerio.app.quick_pass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseLoginAct;
import com.melnerio.app.ui.login.LoginPhoneActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LoginEvent;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.quicklogin.QuickLoginUiConfigFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * The login screen the main screen sends a logged-out user to: one-tap login with the carrier's
 * number, QQ and WeChat, or another phone number. When the carrier gives no number, the phone
 * login opens at once. Any login (LoginEvent) closes it.
 */
public class QuickPassLoginAct extends BaseLoginAct {

    private static final String BUSINESS_ID = "quick_pass_login";

    private QuickLogin quickLogin;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuickPassLoginAct.class);
        // SINGLE_TOP: starting it while it is already on top reuses that instance instead of
        // stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pass_login);
        // Paired with the unregister in onDestroy; without that call the bus would keep a
        // reference to the finished activity.
        EventBus.getDefault().register(this);

        // These fields are inherited from BaseLoginAct and are found before the listeners and
        // helpers below read them.
        tvLoginQuickPass = findViewById(R.id.tv_login_quick_pass);
        tvLoginTip = findViewById(R.id.tv_login_tip);
        tvDesc = findViewById(R.id.tv_desc);
        qqLogin = findViewById(R.id.tv_qq_login);
        wxLogin = findViewById(R.id.tv_wx_login);
        tvProtocol = findViewById(R.id.cb_protocol);

        tvLoginQuickPass.setOnClickListener(v -> onePass());
        // The phone login is the one path here that skips the protocol check.
        findViewById(R.id.tv_phone_login).setOnClickListener(v -> LoginPhoneActivity.start(this));
        qqLogin.setOnClickListener(v -> {
            if (agreed()) qqLogin();
        });
        wxLogin.setOnClickListener(v -> {
            if (agreed()) wxLogin();
        });
        setProtocol();
        showLoginTip();

        quickLogin = QuickLogin.getInstance(this, BUSINESS_ID);
        quickLogin.setUnifyUiConfig(QuickLoginUiConfigFactory.buildUiConfig(this));
        // The prefetch starts at once. A number fills the number view, and an error opens the
        // phone login, leaving this screen underneath it.
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                ((TextView) findViewById(R.id.tv_mobile_number)).setText(mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // No carrier number: phone and SMS-code or password login instead.
                if (!isFinishing()) {
                    LoginPhoneActivity.start(QuickPassLoginAct.this);
                }
            }
        });
    }

    /**
     * Toasts the prompt and returns false while the protocol box is unticked.
     */
    private boolean agreed() {
        if (!tvProtocol.isChecked()) {
            toast(R.string.quick_pass_agree_first);
            return false;
        }
        return true;
    }

    private void onePass() {
        if (!agreed()) return;
        // A token goes to login; a token error toasts the SDK's message and falls back to the
        // phone login.
        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String YDToken, String accessCode) {
                login(YDToken, accessCode);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                toast(msg);
                LoginPhoneActivity.start(QuickPassLoginAct.this);
            }
        });
    }

    private void login(String token, String accessCode) {
        getDialogManager().showProgressWithMessage(this, "正在登录...");
        // The disposable joins mCompositeDisposable. The progress dialog is dismissed on either
        // outcome, and an error only toasts its message, keeping the screen open for another try.
        AuthModel.get().quickPassLogin(token, accessCode, "", "")
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(e);
                    }
                });
    }

    @Override
    public void dealWithLoginError(Throwable throwable) {
        toast(throwable.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Dismisses any progress dialog still up before closing, since the event can arrive while
        // login's dialog is showing.
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * Without a login there is nothing behind this screen to go back to: back leaves the app.
     */
    @Override
    public void onBackPressed() {
        // true moves the task back even when this is not its root activity, so back never shows a
        // screen behind the login.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call LoginEvent no longer reaches this instance.
        EventBus.getDefault().unregister(this);
    }
}
