/*
 * Takes a phone number from the launching intent and sends it a code as soon as the page opens.
 * The user enters a five-character code, and the phone is bound through AuthModel. After a
 * successful bind, the current user info is refreshed and the page finishes with RESULT_OK. A
 * resend control starts a fresh countdown after each successful send. The page also finishes with
 * RESULT_OK when a NeedCompleteInfoEvent arrives on the EventBus, which it registers for in
 * onCreate and unregisters from in onDestroy.
 */
package com.melnerio.app.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import io.reactivex.SingleSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseLoginAct;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.exception.BanAccountException;
import com.melnerio.core.auth.exception.IsSuperAdminException;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.NeedCompleteInfoEvent;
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

public class BindCodeActivity extends BaseLoginAct {

    /**
     * Null whenever no countdown is running; restartCountDown and cancelCountDown keep it that
     * way.
     */
    private CodeCountDownTimer countDownTimer;

    private TextInputEditText codeInput;
    private Button nextButton;
    private TextView getCodeView;
    private TextView descView;
    private TextView secondView;

    /**
     * Read once from the "phone" extra in initData; sendCode and submitBindPhone both depend on
     * it.
     */
    private String phone;

    /**
     * Re-checks the submit button after every edit, so typing is the only thing that enables it.
     */
    private final TextWatcher codeTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    private void submitBindPhone() {
        String code = codeInput.getText().toString();
        getDialogManager().showProgressWithMessage(this, "正在绑定请稍后...");

        // Because doOnError sits before the flatMap, its toast reports only bindPhone failures; a
        // failure in the user-info refresh reaches only the subscribe error log. doFinally
        // dismisses the progress dialog on success, error or disposal.
        AuthModel.get()
                .bindPhone(phone, code)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(this::onBindSuccess)
                .doOnError(this::onBindError)
                .flatMap(BindCodeActivity::refreshUserInfo)
                .doOnSuccess(this::onUserInfoUpdated)
                .doFinally(this::dismissLoading)
                .subscribe(userInfo -> { }, throwable -> LogUtils.log("绑定手机号失败!"));
    }

    /**
     * Sets RESULT_OK as soon as the bind succeeds, so the caller sees success even before the
     * user-info refresh has finished.
     */
    private void onBindSuccess(String s) throws Exception {
        toast("绑定手机号成功");
        setResult(Activity.RESULT_OK);
    }

    private void onBindError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    /**
     * Drops the bind response and continues the chain with the refreshed current UserInfo.
     */
    private static SingleSource<UserInfo> refreshUserInfo(String result) throws Exception {
        return UserModel.get().updateCurrentUserInfo();
    }

    /**
     * Only this step closes the page after a bind; it runs once the refresh has delivered a
     * UserInfo.
     */
    private void onUserInfoUpdated(UserInfo userInfo) throws Exception {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void dismissLoading() throws Exception {
        getDialogManager().dismissDialog();
    }


    private void updateNextButtonState() {
        // The button is enabled only at exactly five characters: "1234" or "123456" leave it
        // disabled.
        nextButton.setEnabled(!TextUtils.isEmpty(codeInput.getText())&&codeInput.getText().toString().length()==5);
    }

    private void onNextClick(View view) {
        submitBindPhone();
    }

    @SuppressLint("CheckResult")
    private void sendCode() {
        // Nothing is sent unless the phone has exactly 11 characters; a missing extra also ends
        // here silently.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return;
        }
        // observeOn moves the callbacks to the main thread before they touch views, and
        // bindUntilEvent ends the request when the page is destroyed.
        AuthModel.get()
                .sendLoginCode(phone, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // The description and the toast both show the success string followed by
                        // the phone number.
                        descView.setText(getString(R.string.str_send_code_success) + phone);
                        restartCountDown();
                        toast(getString(R.string.str_send_code_success) + phone);
                    }

                    @Override
                    public void onError(Throwable t) {
                        toast(t.getMessage());
                        LogUtils.log("获取短信失败!");
                    }
                });
    }


    private void onGetCodeClick(View view) {
        sendCode();
    }

    private void onBackClick(View view) {
        finish();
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

    private void restartCountDown() {
        cancelCountDown();
        // Any running timer is cancelled first, so two countdowns never drive the same views.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any other setup so the NeedCompleteInfoEvent subscriber is live for
        // the page's whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_code);
        initWhiteTitleBar("");
        initViews();
        initData();
        initListeners();
        // The first code goes out automatically; initData must run first so that phone is set.
        sendCode();
    }

    @Override
    protected void onDestroy() {
        codeInput = null;
        super.onDestroy();
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录处理异常
     */
    @Override
    public void dealWithLoginError(Throwable throwable) {
        // Super-admin failures are left out of the login_failed statistic; all other errors are
        // recorded with their message appended when it is not empty.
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
            // Marks where the date begins, so the colour span covers only the date. With a reason
            // of "x", the prefix is 15 characters long and the 11-character date is coloured from
            // 15 to 26.
            int bigTextEnd = preText.length();
            preText += new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                    .format(new Date(((BanAccountException) throwable).getDate()));
            SpannableString spannableString = new SpannableString(preText);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    bigTextEnd, preText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showAlert("您被封号了", spannableString, "确定", "取消", null);
        } else if (throwable instanceof IOException) {
            toast("网络异常,请检查您的网络再试~");

        } else
            toast(throwable.getMessage());
    }

    /**
     * Delivered on the main thread; it ends the page with the same RESULT_OK as a successful bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The result comes back to the caller's onActivityResult under the given requestCode.
     */
    public static void start15(Activity context, String phone, int requestCode) {
        Intent intent = new Intent(context, BindCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hide the keyboard unless the touch lands inside the focused input
        hideIMEOutsideInput(event);
        return super.onTouchEvent(event);
    }

}
