package com.melnerio.core.bank_card.view;

import com.melnerio.core.bank_card.bean.BankCardListResp;

import mvp.BaseView;

/**
 * onError carries both a code and a message, so callers can branch on the code rather than the
 * text.
 */
public interface IBankCardView extends BaseView {

    /**
     * 显示错误信息
     *
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);

    /**
     * 获取银行卡列表成功
     *
     * @param data 银行卡列表数据
     */
    void onGetBankCardSuccess(BankCardListResp data);

    /**
     * 获取短信验证码成功
     */
    void onGetSmsCodeSuccess();

    /**
     * 绑定银行卡成功
     */
    void onBindBankCardSuccess();

    /**
     * 设置默认卡成功
     *
     * @param position 卡索引点
     */
    void onSetDefaultSuccess(int position);

    /**
     * 解绑银行卡成功
     */
    void onUnbindBankCardSuccess();
}
