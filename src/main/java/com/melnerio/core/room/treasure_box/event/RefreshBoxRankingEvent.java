package com.melnerio.core.room.treasure_box.event;

/**
 * 刷新宝箱抽奖排行榜
 */
public class RefreshBoxRankingEvent {

}
