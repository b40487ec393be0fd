package com.melnerio.core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 提现档位: diamondNum diamonds give cashNum yuan, less withdrawalFee (actualArrival arrives).
 */
@Data
public class WithdrwaListInfo implements Serializable {
    public int cashProdId;
    private String cashProdName;
    public double diamondNum;
    public int cashNum;
    private double withdrawalFee;
    private double actualArrival;
    public boolean isSelected;
}
