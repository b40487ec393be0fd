/*
 * Declares the three bank-card fast-pay steps: apply for an order, pay it with a sign record and a
 * password, and query the result by order number.
 */
package com.melnerio.core.pay.model.unionpay;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.unionpay.UnionPayOrder;

public interface IUnionPayModel extends IModel {
    /**
     * 请求银联订单
     */
    Single<UnionPayOrder> requestUnionPay(String chargeProdId);

    Single<String> unionPay(String orderNo, String recordId, String paymentPwd);

    Single<ServiceResult<String>> unionPayResult(String orderNo);
}
