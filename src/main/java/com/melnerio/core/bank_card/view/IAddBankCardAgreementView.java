/*
 * Callbacks that a presenter uses to drive the add-card agreement screen: show an error, or send
 * the user to phone binding, password setup, real-name verification, payment password entry or
 * adding a card.
 */
package com.melnerio.core.bank_card.view;

import mvp.BaseView;

public interface IAddBankCardAgreementView extends BaseView {

    /**
     * 返回错误信息
     *
     * @param errorMsg 错误信息
     */
    void displayError(String errorMsg);

    /**
     * 去绑定电话页面
     */
    void goToBindPhoneActivity();

    /**
     * 去设置支付密码页面
     */
    void goToSetPasswordActivity();

    /**
     * 去跳转到实名认证页面
     */
    void goToRealNamePage();

    /**
     * 打开支付密码页面
     */
    void openPaymentPasswordPage();

    /**
     * 跳转到添加银行卡页面
     */
    void goToAddBankCardPage();

}
