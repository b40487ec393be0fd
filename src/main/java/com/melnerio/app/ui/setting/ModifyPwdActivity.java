/*
 * Single screen that sets, changes or resets either the login password or the six-digit payment
 * password, chosen by the integer "type" extra that is read into mode. init picks the mode, may
 * rewrite it, and sets up titles, hints and input limits. onClick routes the get-code, forgot and
 * commit buttons, and submit validates the three inputs for the current mode before calling the
 * matching AuthModel or UserModel request. Each successful request fires a user-info refresh and
 * closes the screen. The verification-code countdown on the confirm button and the EventBus logout
 * subscription are both torn down in onDestroy.
 */
package com.melnerio.app.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.databinding.ModifyPwdBinding;

import io.reactivex.SingleObserver;

import com.melnerio.core.utils.LogUtils;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import annotation.TypeId;

import util.CodeCountDownTimer;
import util.PasswordValidator;

/**
 * 更改密码 (支付密码, 登录密码)
 */
@TypeId(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ModifyPwdBinding> {

    /**
     * Selects the flow: 1 change login password (switched to 4 if none is set yet), 2 change
     * payment password, 3 set payment password, 4 set login password, 5 reset payment password;
     * submit and onClick branch on it.
     */
    private int mode;
    /**
     * Countdown currently running on the confirm button after a code was sent; null when none
     * runs.
     */
    private CodeCountDownTimer timer;

    /**
     * Checks the new password in every mode other than 2, 3 and 5; the payment modes use the fixed
     * six-character rule instead.
     */
    private PasswordValidator passwordValidator = new PasswordValidator();

    /**
     * True only when init turned mode 2 into 3 because no payment password is bound; then the code
     * input is shown and required.
     */
    private boolean needVerifyCode = false;

    @SuppressLint("CheckResult")
    private void submit() {
        // The old password is required here only in mode 1.
        if (TextUtils.isEmpty(mBinding.oldPwdInput.getText()) && mode == 1) {
            toast("密码不能为空");
            return;
        }
        // Modes 3 and 5 skip this check, but an empty new password there still fails the
        // six-character test below.
        if (TextUtils.isEmpty(mBinding.newPwdInput.getText()) && mode != 3 && mode != 5) {
            toast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.confirmPwdInput.getText())) {
            toast("密码不能为空");
            return;
        }

        // The new and confirm fields must match before any mode-specific rule runs.
        if (!mBinding.newPwdInput.getText().equals(mBinding.confirmPwdInput.getText())) {
            toast("新密码与确认密码不一致");
            return;
        }

        // Payment modes need exactly six characters; the LengthFilter from initPayInputs already
        // caps entry at six, so this rejects shorter input, e.g. five digits.
        if (mode == 2 || mode == 3 || mode == 5) {
            if (mBinding.newPwdInput.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }

            // The code is required only when needVerifyCode was set in init.
            if (needVerifyCode && TextUtils.isEmpty(mBinding.hintInput.getText())) {
                toast("请先输入验证码");
                return;
            }
        } else {
            // Login-password modes defer to PasswordValidator and show its own message on failure.
            if (!passwordValidator.isValid(mBinding.newPwdInput.getText())) {
                toast(passwordValidator.getErrorMessage());
                return;
            }
        }

        // Change login password: old and new values go through DESAndBase64, the phone comes from
        // the cached user, and the request is bound to the activity lifecycle.
        if (mode == 1) {
            getDialogManager().showProgressWithMessage(this, "处理中...");
            AuthModel.get().modifyLoginPwd(UserModel.get()
                            .getCacheLoginUserInfo().getPhone(),
                    DESAndBase64(mBinding.oldPwdInput.getText()),
                    DESAndBase64(mBinding.newPwdInput.getText()))
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            getDialogManager().dismissDialog();
                            // Fires a user-info refresh without waiting for it; its errors are
                            // only printed, so the success toast and finish happen regardless.
                            UserModel.get().updateCurrentUserInfo()
                                    .subscribe(info -> { }, Throwable::printStackTrace);
                            toast("修改成功");
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            getDialogManager().dismissDialog();
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else if (mode == 2) {
            getDialogManager().showProgressWithMessage(this, "处理中...");
            // Change payment password: old and new values are passed as entered, without
            // DESAndBase64, and BeanObserver reports failures as a message string.
            UserModel.get().resetPayPwd(mBinding.oldPwdInput.getText(),
                    mBinding.newPwdInput.getText())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String o) {
                            getDialogManager().dismissDialog();
                            UserModel.get().updateCurrentUserInfo()
                                    .subscribe(info -> { }, Throwable::printStackTrace);
                            toast("修改成功");
                            finish();
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            getDialogManager().dismissDialog();
                            toast(msg);
                        }
                    });
        } else if (mode == 3 || mode == 5) {
            getDialogManager().showProgressWithMessage(this, "处理中...");
            // The code stays null unless needVerifyCode is set, so modes 3 and 5 reached without
            // it send no code.
            String code = null;
            if (needVerifyCode) {
                code = mBinding.hintInput.getText().toString();
            }
            UserModel.get().setPayPwd(mBinding.newPwdInput.getText(), code)
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String o) {
                            getDialogManager().dismissDialog();
                            UserModel.get().updateCurrentUserInfo()
                                    .subscribe(info -> { }, Throwable::printStackTrace);
                            toast("修改成功");
                            finish();
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            getDialogManager().dismissDialog();
                            toast(msg);
                        }
                    });
        } else if (mode == 4) {
            getDialogManager().showProgressWithMessage(this, "处理中...");
            // Set login password: only the new value is sent, since mode 4 has no old password.
            AuthModel.get().setLoginPwd(UserModel.get()
                            .getCacheLoginUserInfo().getPhone(),
                    DESAndBase64(mBinding.newPwdInput.getText()))
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            getDialogManager().dismissDialog();
                            UserModel.get().updateCurrentUserInfo()
                                    .subscribe(info -> { }, Throwable::printStackTrace);
                            toast("修改成功");
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            getDialogManager().dismissDialog();
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    /**
     * Switches the three inputs to payment style and limits the new and confirm entries to six
     * characters; the old input gets no length filter.
     */
    private void initPayInputs() {
        mBinding.oldPwdInput.resetInputType();
        mBinding.newPwdInput.resetInputType();
        mBinding.confirmPwdInput.resetInputType();
        mBinding.newPwdInput.getEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.confirmPwdInput.getEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.oldPwdInput.setPay(true);
        mBinding.newPwdInput.setPay(true);
        mBinding.confirmPwdInput.setPay(true);
    }


    /**
     * Mode 4 is assigned here so that submit later takes the set-login-password path instead of
     * the change path.
     */
    private void setupSetLoginPwdUi() {
        mode = 4;
        initWhiteTitleBar("设置密码");
        mBinding.oldPwdInput.setVisibility(View.GONE);
        mBinding.titleText.setVisibility(View.GONE);
        mBinding.newPwdInput.setTitleHint("设置密码");
        mBinding.newPwdInput.setEditHint("输入密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次确认密码");
        mBinding.errorText.setText("密码必须使用6–16个字符内的数字和英文字母组合哦!");
    }

    private void setupModifyPayPwdUi() {
        initWhiteTitleBar("修改支付密码");
        mBinding.oldPwdInput.setTitleHint("原密码");
        mBinding.oldPwdInput.setEditHint("请输入当前支付密码");
        mBinding.newPwdInput.setTitleHint("新密码");
        mBinding.newPwdInput.setEditHint("请输入新的支付密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次确认新的支付密码");

        mBinding.errorText.setText("请设置6位数字支付密码");
    }

    private void setupResetLoginPwdUi() {
        initWhiteTitleBar("重置密码");
        mBinding.oldPwdInput.setTitleHint("原密码");
        mBinding.oldPwdInput.setEditHint("输入原密码");
        mBinding.newPwdInput.setTitleHint("新密码");
        mBinding.newPwdInput.setEditHint("输入新密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次确认密码");

        mBinding.errorText.setText("密码必须使用6–16个字符内的数字和英文字母组合哦!");
    }

    /**
     * Shared by the set (mode 3) and reset (mode 5) payment flows, differing only in title; the
     * old-password input is hidden because neither flow submits one.
     */
    private void setupPayPwdUi(String title) {
        initWhiteTitleBar(title);
        mBinding.oldPwdInput.setVisibility(View.GONE);
        mBinding.titleText.setVisibility(View.GONE);
        mBinding.newPwdInput.setTitleHint("设置密码");
        mBinding.newPwdInput.setEditHint("输入支付密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次输入支付密码");
        mBinding.errorText.setText("请设置6位数字支付密码");
    }

    @Override
    protected void init() {
        // Without a cached user the mode cannot be chosen, so the screen closes before registering
        // with EventBus.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            toast("数据初始化中,请稍后再试!");
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        mBinding.formLayout.setVisibility(View.GONE);
        // A missing extra defaults to 1, the login-password flow.
        mode = getIntent().getIntExtra("type", 1);
        // 如果没设置支付密码，改为设置支付密码，并需要输入验证码
        if (mode == 2 && !UserModel.get().getCacheLoginUserInfo()
                .isBindPaymentPwd()) {
            mode = 3;
            needVerifyCode = true;
            // Only this path shows formLayout; it stays hidden in every other mode.
            mBinding.formLayout.setVisibility(View.VISIBLE);
        }

        if (mode == 1) {
            UserInfo info = UserModel.get().getCacheLoginUserInfo();
            // Within mode 1 the bound-password flag decides between changing (old password needed)
            // and setting for the first time, which switches mode to 4.
            if (info.isBindPasswd()) {
                setupResetLoginPwdUi();
            } else {
                setupSetLoginPwdUi();
            }
        } else if (mode == 2) {
            setupModifyPayPwdUi();
            initPayInputs();
        } else if (mode == 3) {
            setupPayPwdUi("设置支付密码");
            initPayInputs();
        } else if (mode == 5) {
            setupPayPwdUi("重置支付密码");
            initPayInputs();
        }

        mBinding.setClickListener(this);
    }

    /**
     * Callers pass one of the mode numbers described at the mode field as type.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request 1001 turns the screen into the payment-password set flow
        // (mode 3) under a reset title; needVerifyCode keeps its earlier value.
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            mode = 3;
            setupPayPwdUi("重置支付密码");
            initPayInputs();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Sends code type 3 to the cached user's phone; nothing happens if there is no
                // user or no phone.
                UserInfo user = UserModel.get().getCacheLoginUserInfo();
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    // The confirm button is made unclickable while the request runs and is
                    // re-enabled on error; on success the countdown takes over that button.
                    mBinding.confirmButton.setClickable(false);
                    AuthModel.get().sendLoginCode(user.getPhone(),
                                    3)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    onCodeSent(ModifyPwdActivity.this);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    mBinding.confirmButton.setClickable(true);
                                    LogUtils.log("获取短信失败!");
                                    toast(throwable.getMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                            });
                }
                break;
            // Forgot password: mode 2 goes to phone verification for the payment password, and
            // every other mode opens ResetPasswordActivity with type 2.
            case R.id.btn_forget:
                if (mode == 2) {
                    VerifyPhoneActivity.startForForgetPwd(this, true);
                } else {
                    ResetPasswordActivity
                            .start(context, 2);
                }
                break;
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        // Any running timer is cancelled first so repeated sends never leave two countdowns
        // driving the same button.
        cancelCountDown();
        // 60 000 ms in total with a 1 000 ms tick, i.e. 60 ticks.
        timer = new CodeCountDownTimer(mBinding.confirmButton, 1000 * 60, 1000);
        timer.start();
    }

    private void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    static void onCodeSent(ModifyPwdActivity modifyPwdActivity) {
        modifyPwdActivity.startCountDown();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so it stops touching the button once the screen
        // is gone; EventBus is unregistered to match the register in init.
        cancelCountDown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the screen whenever a logout is posted, with delivery on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
