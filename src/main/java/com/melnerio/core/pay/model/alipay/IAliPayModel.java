/*
 * Declares the one call that requests an Alipay charge order and returns the server's result as a
 * Single.
 */
package com.melnerio.core.pay.model.alipay;

import android.app.Activity;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.alipay.AlipayInfo;

public interface IAliPayModel extends IModel {
    /**
     * 请求支付宝订单
     */
    Single<ServiceResult<AlipayInfo>> requestAliPay(Activity activity, String chargeProdId);
}
