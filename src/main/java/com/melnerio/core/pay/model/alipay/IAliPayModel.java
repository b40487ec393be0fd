package com.melnerio.core.pay.model.alipay;

import android.app.Activity;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.alipay.AlipayInfo;

/**
 * Places an Alipay charge order for one charge product.
 */
public interface IAliPayModel extends IModel {
    /**
     * 请求支付宝订单
     */
    v_2<ServiceResult<AlipayInfo>> requestAliPay(Activity activity, String chargeProdId);
}
