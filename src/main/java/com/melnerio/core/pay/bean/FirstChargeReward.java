package com.melnerio.core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 首充奖励: a picture, its text and how long it lasts.
 */
@Data
public class FirstChargeReward implements Serializable {
    public String showPir;
    public String showText;
    public String showTime;
}
