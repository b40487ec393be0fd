package com.melnerio.core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 钱包 (/purse/query): the diamond balance, the gold charged, and the pay channel shown first
 * (defaultPay 1 or 3: Alipay first, otherwise WeChat).
 */
@Data
public class WalletInfo implements Serializable {
    private long uid;
    private double diamondNum;
    /** 可赠送的钻石 */
    private double canGiveGoldNum;
    public double chargeGoldNum;
    private int defaultPay;
    /** 兑换码充值的金额 */
    private int amount;
}
