package com.melnerio.core.room.recommendpos.bean;

import lombok.Data;

/**
 * 推荐位卡: a card in the bag (count of them, valid for days until validEndTime) or in use from
 * useStartTime to useEndTime.
 */
@Data
public class RecommendCard {
    private long id;
    private String cardName;
    private int count;
    private int days;
    private long validEndTime;
    private long useStartTime;
    private long useEndTime;
}
