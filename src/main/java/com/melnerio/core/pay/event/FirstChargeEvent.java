package com.melnerio.core.pay.event;

import com.melnerio.core.pay.bean.FirstChargeReward;

import java.util.List;

import lombok.Data;

/**
 * 首充成功: the goods' title and the rewards given.
 */
@Data
public class FirstChargeEvent {
    public String chargeProdTitle;
    public List<FirstChargeReward> firstChargeRewardList;
}
