package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * The user's sign-in state: whether today is signed, the days signed this round (totalDay) and
 * today's day in it, the diamond pool (showGoldNum) and the user's part in it. isDrawGold: 0 not
 * yet reachable, 1 may draw now, 2 drawn (drawGoldNum, on drawGoldDate).
 */
@Data
public class SignDetailInfo {
    private boolean sign;
    private int totalDay;
    private int todaySignDay;
    private boolean canReplenishSign;
    private Boolean signRemind;
    private String showText;
    private long showGoldNum;
    private int isDrawGold;
    private long drawGoldNum;
    private String drawGoldDate;
}
