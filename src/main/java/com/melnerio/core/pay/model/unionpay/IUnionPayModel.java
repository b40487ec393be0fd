package com.melnerio.core.pay.model.unionpay;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.unionpay.UnionPayOrder;

/**
 * Bank card payment: apply for an order, pay it, then query its result.
 */
public interface IUnionPayModel extends IModel {
    /**
     * 请求银联订单
     */
    v_2<UnionPayOrder> requestUnionPay(String chargeProdId);

    /**
     * Pays an existing order with a stored card record and the payment password.
     */
    v_2<String> unionPay(String orderNo, String recordId, String paymentPwd);

    /**
     * Looks up the charge record for an order number.
     */
    v_2<ServiceResult<String>> unionPayResult(String orderNo);
}
