package com.melnerio.core.pay.bean.wechatpay;

import lombok.Data;

/**
 * 微信支付参数; channel "wx_mp" pays in the mini program originalId at chargePage.
 */
@Data
public class WeChatAppParam {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String channel;
    private String originalId;
    private String chargePage;
    private int programType;
}
