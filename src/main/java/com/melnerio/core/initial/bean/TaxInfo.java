/*
 * Serializable Lombok data holder pairing a tax rate with tip text.
 */
package com.melnerio.core.initial.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxInfo implements Serializable {
    // 抽水率
    private double rate;
    /**
     * 提示文字
     */
    private String tips;
}
