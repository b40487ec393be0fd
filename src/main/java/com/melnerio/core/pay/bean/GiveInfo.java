/*
 * A gold gift tier: product name, gold count, and selection state.
 */
package com.melnerio.core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 赠送金币的档位
 */
@Data
public class GiveInfo implements Serializable {
    private String goldProdName;
    private int goldNum;
    private boolean selected;
}
