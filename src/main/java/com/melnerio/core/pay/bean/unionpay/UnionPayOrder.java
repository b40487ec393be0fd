package com.melnerio.core.pay.bean.unionpay;

import com.melnerio.core.bank_card.bean.BankCardBean;

import java.util.List;

import lombok.Data;

/**
 * 银联快捷支付订单 and the cards it can be paid with.
 */
@Data
public class UnionPayOrder {
    private String orderNo;
    private List<BankCardBean> cardInfos;
}
