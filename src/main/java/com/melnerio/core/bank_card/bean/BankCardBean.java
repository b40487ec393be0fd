/*
 * Models one signed bank card of a user. The default flag is stored as an int, and only the value
 * 1 marks the default payment card.
 */
package com.melnerio.core.bank_card.bean;

import lombok.Data;

@Data
public class BankCardBean {

    /**
     * 默认不支付：0
     */
    public static final int CARD_NOT_DEFAULT_PAY = 0;

    /**
     * 默认支付：1
     */
    public static final int CARD_DEFAULT_PAY = 1;

    /**
     * 签约记录ID
     */
    private int recordId;

    /**
     * 用户ID
     */
    private int uid;

    /**
     * 银行卡号
     */
    private String bankCardNo;

    /**
     * 是否默认银行卡：0-不是，1-是默认
     */
    private int defaultFlag;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 图标链接
     */
    private String bankLogo;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * @return 是否默认支付卡
     */
    public boolean isDefaultPaymentCard() {
        // Any other flag value, such as 0 or an unexpected 2, reads as not default.
        return defaultFlag == CARD_DEFAULT_PAY;
    }

}
