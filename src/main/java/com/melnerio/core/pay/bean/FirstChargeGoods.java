package com.melnerio.core.pay.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 首充商品: the title holds giveMoney, the bonus to highlight.
 */
@Data
public class FirstChargeGoods implements Serializable {
    public String chargeProdId;
    public String chargeProdTitle;
    public String chargeProdDesc;
    public String giveMoney;
    public List<FirstChargeReward> firstChargeRewardList;
}
