/*
 * Logs in with a phone number and an SMS code. The number comes from the intent, and a code is
 * sent to it as soon as the page opens. Entering exactly five characters enables login, which
 * calls AuthModel.login, closes the page with RESULT_OK on success and passes failures to
 * dealWithLoginError. A LoginEvent on the EventBus also dismisses the dialog and finishes the
 * page, so success can end it by either path. Each resend restarts the countdown shown on the
 * get-code controls.
 */
package com.melnerio.app.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnerio.core.utils.LogUtils;

import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.material.textfield.TextInputEditText;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseLoginAct;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.exception.AccountCancelException;
import com.melnerio.core.auth.exception.BanAccountException;
import com.melnerio.core.auth.exception.IsSuperAdminException;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.CodeCountDownTimer;

public class LoginCodeActivity extends BaseLoginAct {

    private CodeCountDownTimer countDownTimer;

    private TextInputEditText codeInput;
    private Button nextButton;
    private TextView getCodeView;
    private TextView descView;
    private TextView secondView;

    private String phone;

    private final TextWatcher codeTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    private void updateNextButtonState() {
        // Exactly five characters enable login; fewer or more keep the button disabled.
        nextButton.setEnabled(!TextUtils.isEmpty(codeInput.getText())&&codeInput.getText().toString().length()==5);
    }

    @SuppressLint("CheckResult")
    private void sendCode() {
        // Nothing is requested unless the phone has exactly 11 characters; a missing extra also
        // returns here.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return;
        }
        AuthModel.get()
                .sendLoginCode(phone, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        descView.setText(getString(R.string.str_send_code_success) + phone);
                        startCountDown();
                        // Unlike the description, the toast shows the server's response string.
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                        LogUtils.log("获取短信失败!");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    private void onNextClick(View view) {
        login2();
    }

    private void onGetCodeClick(View view) {
        sendCode();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void login2() {
        String code = codeInput.getText().toString();
        getDialogManager().showProgressWithMessage(this, "正在登录...");
        // Only the phone and code are filled in; the other three arguments are passed as empty
        // strings.
        AuthModel.get()
                .login(phone, "", code, "", "")
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in mCompositeDisposable, since this chain has
                        // no bindUntilEvent.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        // The countdown is stopped before finishing so it no longer updates this
                        // page's views.
                        cancelCountDown();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(t);
                    }
                });
        // Recorded when the click is made, before the login result is known.
        StatisticManager.Instance().onEvent(this, "login_phone_click", "点击手机号登录", null);
    }

    private void initViews() {
        codeInput = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_code);
        descView = findViewById(R.id.tv_desc);
        secondView = findViewById(R.id.tv_second);
        nextButton = findViewById(R.id.btn_next);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this::onNextClick);
        nextButton.setEnabled(false);
        codeInput.addTextChangedListener(codeTextWatcher);
        getCodeView.setOnClickListener(this::onGetCodeClick);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }

    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(secondView, getCodeView, 60000L, 1000L);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        phone = getIntent().getStringExtra("phone");

        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void start(Context context,String phone) {
        Intent intent = new Intent(context, LoginCodeActivity.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }

    @Override
    public void dealWithLoginError(Throwable throwable) {
        // Super-admin failures are left out of the login_failed statistic; all other errors are
        // logged with their message appended when it is not empty.
        if (!(throwable instanceof IsSuperAdminException)) {
            //登录失败添加埋点
            String err = throwable.getMessage();
            StringBuilder error = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(err)) {
                error.append(err);
            }
            StatisticManager.Instance().onEvent("login_failed", error.toString());
        }
        if (throwable instanceof BanAccountException) {
            String preText = "您的账号因" + throwable.getMessage() + "被封禁\n解封时间：";
            // The colour covers only the appended date. With a reason of "x", the prefix is 15
            // characters long and the date is coloured from 15 to 26.
            int bigTextEnd = preText.length();
            preText += new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                    .format(new Date(((BanAccountException) throwable).getDate()));
            SpannableString spannableString = new SpannableString(preText);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    bigTextEnd, preText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showAlert("您被封号了", spannableString, "确定", "取消", null);
        } else if (throwable instanceof AccountCancelException) {
            AccountCancelException exception=(AccountCancelException)throwable;
            String desc="注销时间："+new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                    .format(new Date(exception.getCancelDate()));
            // Here the coloured part is the first line: "注销时间：" (5 characters) plus the
            // 11-character date colours characters 0 to 16, and the contact line that follows is
            // left plain.
            int bigTextEnd = desc.length();
            desc+="\n\n请联系客服（微信：example-helpdesk）咨询";
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    0, bigTextEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showDialog("该账号已注销", spannableString, "我知道了", true, null);
        }else if (throwable instanceof IOException) {
            toast("网络异常,请检查您的网络再试~");
        }
        else
            toast(throwable.getMessage());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        // Registered in onCreate so that a LoginEvent can close the page; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        initListeners();
        // The first code is sent automatically; initData must run first so that phone is set.
        sendCode();
    }

    @Override
    protected void onDestroy() {
        codeInput = null;
        super.onDestroy();
        // Called after super.onDestroy so that no timer keeps ticking once the page is gone.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Dismisses the progress shown by login2, because this path can finish the page before
        // that observer does.
        getDialogManager().dismissDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hide the keyboard unless the touch lands inside the focused input
        hideIMEOutsideInput(event);
        return super.onTouchEvent(event);
    }
}
