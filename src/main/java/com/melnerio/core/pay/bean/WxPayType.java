package com.melnerio.core.pay.bean;

import lombok.Data;

/**
 * 微信支付方式: "APP" pays in the WeChat app, otherwise through the mini program named here.
 */
@Data
public class WxPayType {
    private String wxPayType;
    private String wxminiAppid;
    private String wxminiId;
}
