package com.melnerio.core.pay.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 新人限时充值: the goods, until limitEndTime (milliseconds).
 */
@Data
public class NewUserChargeInfo implements Serializable {
    public long limitEndTime;
    public List<FirstChargeGoods> limitFirstChargeTaskList;
}
