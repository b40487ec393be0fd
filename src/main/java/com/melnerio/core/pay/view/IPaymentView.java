/*
 * Declares two view callbacks: one takes an error message, the other an AliPayResult.
 */
package com.melnerio.core.pay.view;

import com.melnerio.core.pay.bean.alipay.AliPayResult;

import mvp.BaseView;

public interface IPaymentView extends BaseView {

    void getChargeOrOrderInfoFail(String errorMsg);

    void requestAliPaySuccess(AliPayResult alipayInfo);
}
