/*
 * Decides where the add-bank-card flow goes next from the cached login user's state, and checks
 * the payment password with the server. navigateByUserState sends the view to the real-name,
 * bind-phone, set-password or password-entry page, checked in that order. Once the password is
 * verified, onVerifyResult sends the view to the add-bank-card page or shows the error message.
 */
package com.melnerio.app.bank_card.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bank_card.view.IAddBankCardAgreementView;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.PresenterEvent;

/**
 * @description: 添加银行卡协议Presenter
 */
public class AddBankCardAgreementPresenter extends BaseMvpPresenter<IAddBankCardAgreementView> {

    /**
     * 根据用户当前的状态跳转到不同的页面
     * <p>1.没实名，跳转到实名页面</p>
     * <p>2.没绑定手机号，跳转到验证手机号页面</p>
     * <p>3.没设置支付密码，跳转到创建支付密码页面</p>
     * <p>4.以上都通过，跳转到验证支付密码页面</p>
     */
    public void navigateByUserState() {

        // With no cached user, nothing is navigated and the view gets no callback.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        if (!userInfo.isCertified()) {
            // 没有实名
            getMvpView().goToRealNamePage();
        } else {
            // 已经实名，还没绑定手机
            if (!userInfo.isBindPhone()) {
                // 跳转到设置手机号页面
                getMvpView().goToBindPhoneActivity();
            } else {
                // 绑定了手机号，没绑定支付密码
                if (!userInfo.isBindPaymentPwd()) {
                    // 跳转设置支付密码页面
                    getMvpView().goToSetPasswordActivity();
                } else {
                    // 设置过支付密码，但是没有验证
                    // 跳转到验证支付密码页面
                    getMvpView().openPaymentPasswordPage();
                }
            }
        }
    }

    /**
     * 请求验证支付密码
     *
     * @param inputPwd 支付密码
     */
    @SuppressLint("CheckResult")
    public void checkPaymentPassword(String inputPwd) {
        // Unlike BankCardPresenter, which uses PAUSE, this subscription is composed with the
        // DESTROY event; onVerifyResult receives either the response or the error.
        UserModel.get().verifyPaymentPassword(inputPwd)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(this::onVerifyResult);
    }

    /**
     * 处理服务器返回的验证支付密码结果
     *
     * @param data      data
     * @param throwable throwable
     */
    private void onVerifyResult(String data, Throwable throwable) throws Exception {
        // The returned data string is never read; an error's message is passed to the view
        // unchanged.
        if (throwable != null) {
            getMvpView().displayError(throwable.getMessage());
        } else {
            // 验证密码成功，跳转到添加银行卡页面
            getMvpView().goToAddBankCardPage();
        }
    }
}
