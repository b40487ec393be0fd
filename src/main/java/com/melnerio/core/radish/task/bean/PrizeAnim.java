package com.melnerio.core.radish.task.bean;

import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;

import lombok.Data;

/**
 * What the prize animation shows: the prize's name and picture (none: the diamond icon), the days
 * signed it was won for, and a tip.
 */
@Data
public class PrizeAnim {
    private String prizeName;
    private String prizePic;
    private int signDays;
    private String tips;

    public static PrizeAnim formatDrawGold(SignDrawInfo info) {
        PrizeAnim prize = new PrizeAnim();
        prize.setPrizeName(info.getGoldNum() + "钻石");
        return prize;
    }

    public static PrizeAnim formatReceiveTotalRewardInfo(ReceiveTotalRewardInfo info) {
        PrizeAnim prize = new PrizeAnim();
        prize.setPrizeName(info.getPrizeName());
        prize.setPrizePic(info.getPrizePic());
        prize.setSignDays(info.getSignDays());
        return prize;
    }

    public static PrizeAnim formatTaskInfo(TaskInfo info) {
        PrizeAnim prize = new PrizeAnim();
        prize.setPrizeName(info.getName() + " x" + info.getPrizeNum());
        prize.setPrizePic(info.getPrizeIcon());
        prize.setTips(info.getDescription());
        return prize;
    }
}
