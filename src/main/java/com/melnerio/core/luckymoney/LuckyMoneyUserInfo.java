package com.melnerio.core.luckymoney;

import lombok.Data;

/**
 * One claim of a lucky money: who and how much.
 */
@Data
public class LuckyMoneyUserInfo {
    private String uid;
    private double amount;
}
