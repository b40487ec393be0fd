package com.melnerio.core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 提现结果: the diamonds left.
 */
@Data
public class ExchangerInfo implements Serializable {
    public double diamondNum;
}
