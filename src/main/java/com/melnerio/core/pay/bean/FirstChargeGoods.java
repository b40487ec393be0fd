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
    /** 价格 (元) */
    public String chargeMoney;
    public String chargeProdTitle;
    public String chargeProdDesc;
    public String giveMoney;
    public List<FirstChargeReward> firstChargeRewardList;
    /** 已充过 (新人限时充值) */
    public boolean finishCharge;
}
