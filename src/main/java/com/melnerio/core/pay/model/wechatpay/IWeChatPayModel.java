/*
 * Declares the one call that requests a WeChat Pay charge order and returns the server's result as
 * a Single.
 */
package com.melnerio.core.pay.model.wechatpay;

import android.app.Activity;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.wechatpay.WeChatAppParam;

public interface IWeChatPayModel extends IModel {
    /**
     * 请求微信订单
     */
    Single<ServiceResult<WeChatAppParam>> requestWeChatPay(Activity activity, String chargeProdId);
}
