package com.melnerio.core.bank_card.model;

import io.reactivex.Single;

import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.base.IModel;

/**
 * recordId is taken as a String while BankCardBean.recordId is an int, so callers pass e.g.
 * String.valueOf(bean.getRecordId()), turning 42 into "42".
 */
public interface IBankCardModel extends IModel {

    /**
     * 获取绑定银行卡的验证码
     *
     * @param bankCardNo 银行卡号
     * @param mobile     手机号，请使用银行预留手机号
     * @return 返回：字符串
     */
    Single<String> getBindBankCardSmsCode(String bankCardNo, String mobile);

    /**
     * 绑定银行卡
     *
     * @param bankCardNo 银行卡号
     * @param mobile     手机号，请使用银行预留手机号
     * @param smsCode    验证码
     * @return 返回：字符串
     */
    Single<String> bindBankCard(String bankCardNo, String mobile, String smsCode);

    /**
     * 获取绑定的银行卡列表
     *
     * @return 返回：绑定的银行卡列表
     */
    Single<BankCardListResp> getBankCardList();

    /**
     * 设置默认的银行卡
     *
     * @param recordId 绑定记录ID
     * @return 返回：字符串
     */
    Single<String> setDefaultBankCard(String recordId);

    /**
     * 解绑银行卡
     *
     * @param recordId 绑定记录ID
     * @param payPassword     支付密码
     * @return 返回：字符串
     */
    Single<String> unbindBankCard(String recordId, String payPassword);
}
