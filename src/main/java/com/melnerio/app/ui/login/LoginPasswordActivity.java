/*
 * Password login screen: the user enters an account and password, and a successful AuthModel login
 * closes the screen with RESULT_OK. Text watchers on both fields keep the next button enabled only
 * while the input passes a length check, and a click on it runs doLogin. Failures are logged to
 * StatisticManager and then turned into a ban dialog, an account-cancelled dialog or a toast by
 * dealWithLoginError. A LoginEvent posted on EventBus closes the screen the same way a successful
 * login does, so the screen registers in onCreate and unregisters in onDestroy.
 */
package com.melnerio.app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import io.reactivex.SingleObserver;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseLoginAct;
import com.melnerio.app.ui.setting.ResetPasswordActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.exception.AccountCancelException;
import com.melnerio.core.auth.exception.BanAccountException;
import com.melnerio.core.auth.exception.IsSuperAdminException;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.SimpleTextWatcher;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账号密码登录界面
 */
public class LoginPasswordActivity extends BaseLoginAct {

    private View nextButton;
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Shared by both input fields, so editing either one rechecks the combined state of the
     * button.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    /**
     * The account must contain at least one non-space character, and the password at least six
     * once surrounding spaces are trimmed; for example "  12345 " trims to 5 characters and leaves
     * the button disabled.
     */
    private void updateLoginButton() {
        boolean btnEnable = !TextUtils.isEmpty(accountInput.getText().toString())
                && accountInput.getText().toString().trim().length() >= 1
                && !TextUtils.isEmpty(passwordInput.getText().toString())
                && passwordInput.getText().toString().trim().length() >= 6;

        nextButton.setEnabled(btnEnable);
    }

    private void onNextClick(View v) {
        doLogin();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Only closes this screen, which returns to whichever screen started it.
     */
    private void onCodeLoginClick(View v) {
        finish();
    }

    private void onForgetPasswordClick(View v) {
        // Passes the mode value 1 to ResetPasswordActivity unchanged.
        ResetPasswordActivity.start(context, 1);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        context.startActivity(intent);
    }


    /**
     * Shows a progress dialog, sends the trimmed account and password to AuthModel.login with
     * three empty extra arguments, and dismisses the dialog on either outcome before finishing or
     * reporting the error.
     */
    private void doLogin() {

        getDialogManager().showProgressWithMessage(this, "正在登录...");

        AuthModel.get().login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(), "", "", "")
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String aVoid) {
                        getDialogManager().dismissDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to mCompositeDisposable gives the base class a
                        // handle on the pending request.
                        mCompositeDisposable.add(d);
                    }
                });

        // Recorded once the subscribe call returns, whatever the login's outcome turns out to be.
        StatisticManager.Instance().onEvent(this, "login_phone_click", "点击手机号登录", null);
    }

    private void initView() {
        nextButton = findViewById(R.id.btn_next);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);

        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        nextButton.setOnClickListener(this::onNextClick);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_code_login).setOnClickListener(this::onCodeLoginClick);
        findViewById(R.id.tv_forget_password).setOnClickListener(this::onForgetPasswordClick);
    }

    /**
     * Logs every failure except IsSuperAdminException as "login_failed", appending the exception
     * message when it is not empty. Then it picks one response: a ban alert, a cancellation
     * dialog, a network toast for IOException, or a toast showing the raw message.
     */
    @Override
    public void dealWithLoginError(Throwable e) {

        if (!(e instanceof IsSuperAdminException)) {
            String message = e.getMessage();
            StringBuilder statistic = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(message)) statistic.append(message);
            StatisticManager.Instance().onEvent("login_failed", statistic.toString());
        }

        if (e instanceof BanAccountException) {
            String content = "您的账号因" + ((BanAccountException) e).getMessage() + "被封禁\n解封时间：";
            // start marks where the unban date begins, so only the date text that follows gets the
            // app colour.
            int start = content.length();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // The exception's date is passed to new Date, which treats it as epoch milliseconds,
            // and is formatted as year, month and day with Chinese unit characters.
            content += format.format(new Date(((BanAccountException) e).getDate()));
            SpannableString spannableString = new SpannableString(content);

            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.appColor));
            spannableString.setSpan(span, start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getDialogManager().showAlert("您被封号了", spannableString, "确定", "取消",
                    null);
            // The return keeps the ban case from falling through to a toast.
            return;
        } else if (e instanceof AccountCancelException) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

            // The colour span runs from index 0 to start, covering the label and the cancellation
            // date but not the customer-service line appended after it.
            String content = "注销时间：" + format.format(new Date(((AccountCancelException) e).getCancelDate()));

            int start = content.length();
            content += "\n\n请联系客服（微信：example-support）咨询";
            SpannableString spannableString = new SpannableString(content);

            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.appColor));
            spannableString.setSpan(span, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getDialogManager().showDialog("该账号已注销", spannableString, "我知道了", true, null);

            return;
        } else if (e instanceof IOException) {
            toast("网络异常,请检查您的网络再试~");

        } else {
            toast(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);

        // 注册事件监听
        EventBus.getDefault().register(this);
        // 初始化控件
        initView();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // 解除事件监听
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the dialog and finish calls are made on the UI thread even
     * when the event is posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getDialogManager().dismissDialog();
        setResult(RESULT_OK);
        finish();
    }
}
