/*
 * Phone verification screen that runs in two stages within one activity. First the user requests
 * an SMS code for the phone, which is prefilled and locked when the cached user has one, and
 * submits it to verifyCode. Depending on the launch extras, success then opens the password
 * screen, returns RESULT_OK to the caller, or switches this same screen into change-phone mode. In
 * that mode the phone field is cleared and unlocked, a new-phone section is inflated, and submit
 * calls bindPhone, showing a success dialog whose close callback finishes the activity. The
 * changingPhone and codeType fields carry state between the stages.
 */
package com.melnerio.app.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.databinding.RegisterPhoneBindingBase;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.net.BeanObserver;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import annotation.TypeId;

import widget.BindSuccessDialog;
import util.CodeCountDownTimer;

/**
 * 验证已绑定手机号界面
 */

@TypeId(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<RegisterPhoneBindingBase> implements BindSuccessDialog.CloseListener {
    /**
     * Created by startCountDown and drives the code button. cancelCountDown both cancels it and
     * sets it back to null.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Set once default-mode verification succeeds; from then on submit calls bindPhone instead of
     * verifyCode.
     */
    private boolean changingPhone;
    private boolean forgetPwd;
    private boolean resetPwd;//是否是重置密码
    /**
     * Sent with every code request. It starts at 7, becomes 6 whenever a code is requested with
     * forgetPwd set, and becomes 4 after a successful verification, so change-phone codes are
     * requested with 4.
     */
    private int codeType = 7;

    @Override
    protected void init() {
        initWhiteTitleBar("验证已绑定手机号码");
        forgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        resetPwd = getIntent().getBooleanExtra("resetPwd", false);
        // The phone is prefilled and disabled only when the cached user has a non-empty phone;
        // otherwise the field stays empty and editable.
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            if (!TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
                mBinding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
                mBinding.etPhone.setEnabled(false);
            }
        }

        mBinding.btnGetCode.setOnClickListener(this);
        mBinding.btnRegist.setOnClickListener(this);
        mBinding.ivCodeDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestVerifyCode();
                break;
            case R.id.iv_code_delete:
                mBinding.etCode.setText("");
                break;
            case R.id.btn_regist:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * The timer is cancelled here but not set to null, so the next startCountDown cancels it again
     * before replacing it. The code button is reset to its initial text and made clickable so a
     * code can be requested for the new number.
     */
    private void switchToChangePhoneMode() {
        changingPhone = true;
        initWhiteTitleBar("更改绑定手机");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mBinding.layoutVerifyHint.setVisibility(View.GONE);
        mBinding.btnGetCode.setText("获取验证码");
        mBinding.btnGetCode.setClickable(true);
        mBinding.btnRegist.setText("提交");
        mBinding.etPhone.setText("");
        mBinding.etPhone.setEnabled(true);
        mBinding.etPhone.requestFocus();
        mBinding.etCode.setText("");

        // A ViewStub can be inflated only once. This method runs only from the default-mode
        // success path, and changingPhone then sends later submits to bindPhone, so the stub is
        // inflated at most once.
        mBinding.newPhoneStub.getViewStub().inflate();
        mBinding.layoutNewPhone.setVisibility(View.VISIBLE);
    }

    private void showBindSuccessDialog() {
        BindSuccessDialog bindSuccess = new BindSuccessDialog();
        bindSuccess.setCloseListener(this);
        bindSuccess.show(getSupportFragmentManager(), "bindSuccess");
    }

    private void submit() {
        // Both fields only have to be non-empty before a request is sent; their format is not
        // checked here.
        if (TextUtils.isEmpty(mBinding.etPhone.getText().toString())) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.etCode.getText().toString())) {
            toast("验证码不能为空");
            return;
        }
        if (changingPhone) {
            getDialogManager().showProgressWithMessage(VerifyPhoneActivity.this, "加载中...");
            // The uid is sent as a string together with the current ticket. flatMap turns a
            // non-success ServiceResult into an error carrying the server message, so onError
            // handles both transport failures and rejected binds with one toast.
            PayModel.get()
                    .bindPhone("" + AuthModel.get().getCurrentUid(), mBinding.etPhone.getText().toString(),
                            mBinding.etCode.getText().toString(), AuthModel.get().getTicket())
                    .compose(bindToLifecycle())
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                            if (stringServiceResult.isSuccess()) {
                                return Single.just("修改成功");
                            } else {
                                return Single.error(new Throwable(stringServiceResult.getMessage()));
                            }
                        }
                    })
                    .subscribe(new SingleObserver<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            getDialogManager().dismissDialog();
                            showBindSuccessDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            toast(e.getMessage());
                        }
                    });
        } else {
            getDialogManager().showProgressWithMessage(VerifyPhoneActivity.this, "加载中...");
            PayModel.get()
                    .verifyCode(mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String phone) {
                            getDialogManager().dismissDialog();
                            // The change-phone stage requests its codes with this type.
                            codeType = 4;
                            // resetPwd takes precedence over forgetPwd: the first opens
                            // ModifyPwdActivity with argument 5 and closes this screen. With
                            // neither set, the screen stays open and moves on to changing the
                            // phone.
                            if (resetPwd) {
                                ModifyPwdActivity.start(VerifyPhoneActivity.this, 5);
                                finish();
                            } else if (forgetPwd) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                switchToChangePhoneMode();
                            }
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            getDialogManager().dismissDialog();
                            toast(errorMsg);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void requestVerifyCode() {
        // Once forgetPwd has set it to 6, it stays 6 for the life of the activity.
        if (forgetPwd) codeType = 6;
        // doOnSubscribe shows the progress dialog and doFinally dismisses it after success, error
        // or disposal. doOnError toasts the failure, and the BiConsumer subscriber also receives
        // the error, so it does not reach RxJava's global handler.
        AuthModel.get()
                .sendLoginCode(mBinding.etPhone.getText().toString(), codeType)
                .compose(bindToLifecycle())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast(throwable.getMessage());
                    }
                })
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        getDialogManager().showProgressWithMessage(VerifyPhoneActivity.this, "加载中...");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getDialogManager().dismissDialog();
                    }
                })
                .subscribe((sendLoginCodeResult, throwable) -> onCodeSent(sendLoginCodeResult, throwable));
    }

    /**
     * The error was already toasted upstream, so a non-null throwable only returns and no
     * countdown starts.
     */
    private void onCodeSent(String sendLoginCodeResult, Throwable throwable) throws Exception {
        if (null != throwable) {
            return;
        }

        toast("验证码已发送到您的手机，请注意查收");
        startCountDown();
    }

    /**
     * The timer runs 60 × 1000 ms with 1000 ms ticks, which gives sixty one-second ticks.
     * Cancelling first ensures two timers never drive the button at once.
     */
    private void startCountDown() {
        cancelCountDown();

        countDownTimer = new CodeCountDownTimer(mBinding.btnGetCode, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Uses request code 1001. When forgetPwd is true, the caller receives RESULT_OK after a
     * successful verification.
     */
    public static void startForForgetPwd(Activity context, boolean forgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", forgetPwd);
        context.startActivityForResult(intent, 1001);
    }

    /**
     * Plain start without a result. With resetPwd true, a successful verification hands off to
     * ModifyPwdActivity.
     */
    public static void startForReset(Context context, boolean resetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("resetPwd", resetPwd);
        context.startActivity(intent);
    }

    @Override
    public void close() {
        finish();
    }
}
