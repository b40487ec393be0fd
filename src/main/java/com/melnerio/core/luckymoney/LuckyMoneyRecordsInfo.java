package com.melnerio.core.luckymoney;

import java.util.List;

import lombok.Data;

/**
 * A lucky money and its claims.
 */
@Data
public class LuckyMoneyRecordsInfo {
    private LuckyMoneyInfo redPacket;
    private List<LuckyMoneyUserInfo> records;
}
