/*
 * Serializable income row for one hall within a clan total. The three incomes are doubles, while
 * the gift UV and new-sender counts are kept as strings; Lombok @Data equality covers every field.
 */
package com.melnerio.core.module_hall.income.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClanIncomeInfo implements Serializable {

    /**
     * 礼包收益
     */
    private double bagIncome;
    /**
     * 公会厅头像
     */
    private String hallAvatar;
    /**
     * 公会厅名
     */
    private String hallName;
    /**
     * 直播间收益
     */
    private double roomIncome;
    /**
     * 普通礼物收益
     */
    private double normalGiftIncome;

    /**
     * 送礼UV
     */
    private String giftUv;
    /**
     * 新用户送礼人数
     */
    private String newUserSendGiftNum;
}
