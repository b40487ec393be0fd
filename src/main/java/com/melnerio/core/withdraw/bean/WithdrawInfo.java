package com.melnerio.core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 提现账户信息 (/withDraw/exchange): the diamonds that can be withdrawn, the bound Alipay
 * account (zxcAccount, "null" when none) and bank card, and isNotBoundPhone (null until known).
 * defaultWithdrawAccountType 3 withdraws to the bank card.
 */
@Data
public class WithdrawInfo implements Serializable {
    private long uid;
    public double diamondNum;
    public String zxcAccount;
    public String zxcAccountName;
    public Boolean isNotBoundPhone;
    private boolean bindAlipay;
    private boolean bindBankCard;
    private String bankCardNum;
    private String bankCardName;
    /** 银行卡提现的最低金额 */
    private int bankCardMinAmount;
    private boolean switchButtonShow;
    private int defaultWithdrawAccountType;
}
