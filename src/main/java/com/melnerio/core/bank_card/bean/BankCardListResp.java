/*
 * Card list response: the bound cards plus the maximum number of cards that can be bound.
 */
package com.melnerio.core.bank_card.bean;

import java.util.List;

import lombok.Data;

@Data
public class BankCardListResp {

    /**
     * 可绑卡总数
     */
    private int maxBindNum;

    private List<BankCardBean> list;

}
