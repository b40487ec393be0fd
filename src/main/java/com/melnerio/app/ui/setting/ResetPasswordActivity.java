/*
 * Password reset screen with a phone field, a new password field and an SMS code field. A shared
 * text watcher enables the commit button only when all three fields meet minimum lengths. The
 * get-code button sends an SMS request and starts a 60-second countdown on success. Commit calls
 * requestResetPsw behind a progress dialog and then finishes the screen. The "from" extra, read in
 * init, decides whether the phone is prefilled and locked, which code type is requested, and
 * whether AccountHelper is cleared after success.
 */
package com.melnerio.app.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.databinding.ResetLoginPwdBinding;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import annotation.TypeId;

import util.CodeCountDownTimer;

import com.melnerio.core.utils.LogUtils;

import app.util.AccountHelper;

@TypeId(R.layout.activity_reset_login_pwd)
public class ResetPasswordActivity extends BaseBindingActivity<ResetLoginPwdBinding> {

    /**
     * Set from the launch intent in init; it is 2 when the extra is absent.
     */
    private int from;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private CodeCountDownTimer codeTimer;
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * Example: phone "1234567" (7 characters) and code "12345" pass, but password "12345" is
     * shorter than 6, so the button stays disabled. The checks use trimmed text, so padding spaces
     * do not count toward the minimums.
     */
    private void updateSubmitState() {
        boolean canSubmit =
                !TextUtils.isEmpty(mBinding.etPhone.getText()) && mBinding.etPhone.getText().toString().trim().length() >= 7 &&
                        !TextUtils.isEmpty(mBinding.etPassword.getText()) && mBinding.etPassword.getText().trim().length() >= 6 &&
                        !TextUtils.isEmpty(mBinding.etCode.getText()) && mBinding.etCode.getText().toString().trim().length() >= 5;
        mBinding.btnCommit.setEnabled(canSubmit);
    }

    @SuppressLint("CheckResult")
    private void submit() {
        // Only emptiness is checked here; the length minimums are enforced through the button's
        // enabled state.
        if (TextUtils.isEmpty(mBinding.etPhone.getText())) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.etPassword.getText())) {
            toast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.etCode.getText())) {
            toast("验证码不能为空");
            return;
        }

        // The dialog is dismissed on both success and error so it cannot stay on screen.
        getDialogManager().showProgressWithMessage(this, "处理中...");
        AuthModel.get().requestResetPsw(
                mBinding.etPhone.getText().toString().trim(), mBinding.etCode.getText().toString().trim(), mBinding.etPassword.getText().trim())
                .compose(this.bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable handle) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        getDialogManager().dismissDialog();
                        // A background refresh of the user info whose errors are only printed;
                        // finishing the screen does not wait for it.
                        UserModel.get().updateCurrentUserInfo().subscribe(info -> { }, Throwable::printStackTrace);
                        toast("修改成功");
                        // Only the from==2 flow clears the data held by AccountHelper after a
                        // successful reset.
                        if(from==2) {
                            AccountHelper.clear();
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void startCountdown() {
        // Cancelling first guarantees that at most one timer drives the button. It then counts
        // 60000 ms in steps of 1000 ms, giving 60 ticks.
        cancelCountdown();
        codeTimer = new CodeCountDownTimer(
                mBinding.btnGetCode, 60 * 1000, 1000L);
        codeTimer.start();
    }

    private void cancelCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the timer stops ticking against views that are being torn down.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void init() {
        from=getIntent().getIntExtra("from",2);
        mBinding.setClick(this);
        initWhiteTitleBar("忘记密码");
        // In the from==2 flow the phone is filled from the cached user when there is one and then
        // locked, so only that number can be reset.
        if(from==2){
            if(UserModel.get().getCacheLoginUserInfo() !=null){
                mBinding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            }
            mBinding.etPhone.setEnabled(false);
        }
        mBinding.etPhone.addTextChangedListener(textWatcher);
        // The password widget exposes an inner EditText, and the watcher has to be attached to
        // that.
        mBinding.etPassword.getEditText().addTextChangedListener(textWatcher);
        mBinding.etCode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_commit) {
            submit();
        } else if (id == R.id.btn_get_code) {
            if (TextUtils.isEmpty(mBinding.etPhone.getText())) {
                toast("手机号不能为空");
                return;
            }
            // Blocks repeated sends while the request is in flight; only the error path makes the
            // button clickable again, and success hands the button to the countdown.
            mBinding.btnGetCode.setClickable(false);
            AuthModel.get()
                    .sendLoginCode(mBinding.etPhone.getText().toString().trim(),from==2?14:13)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable handle) {

                        }

                        @Override
                        public void onSuccess(String result) {
                            startCountdown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBinding.btnGetCode.setClickable(true);
                            LogUtils.log("获取短信失败!");
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
