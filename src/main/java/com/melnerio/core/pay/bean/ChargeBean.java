package com.melnerio.core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 充值商品: money in yuan, oriPrice the price before a discount.
 */
@Data
public class ChargeBean implements Serializable {
    public String chargeProdId;
    public String prodName;
    public int money;
    public String oriPrice;
    public boolean isSelected;
}
