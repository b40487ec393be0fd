/*
 * Event with setters that can be chained (Accessors chain = true), so `new
 * FamilyMineEvent().setFamilyId(id).setType(FAMILY_JOINED)` builds one in a single expression. The
 * int constants are the only values meant for type. They cover family creation, joining, leaving,
 * being kicked and dismissal, group entry and exit, and currency awards, deductions, trades and
 * donations.
 */
package com.melnerio.core.family.event;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 家族被解散等事件发出。
 */
@Accessors(chain = true)
@EqualsAndHashCode
@Data
public class FamilyMineEvent {
    /**
     * 家族被自己创建成功
     */
    public static final int FAMILY_CREATED = 1;
    /**
     * 成功加入某家族
     */
    public static final int FAMILY_JOINED = 2;
    /**
     * 离开家族
     */
    public static final int FAMILY_QUITED = 3;
    /**
     * 被家族内的领导踢出家族
     */
    public static final int FAMILY_KICKED = 4;
    /**
     * 家族被解散了
     */
    public static final int FAMILY_DISMISSED = 5;
    /**
     * 成功加入某群组
     */
    public static final int FAMILY_GROUP_IN = 6;
    /**
     * 移出群组
     */
    public static final int FAMILY_GROUP_OUT = 7;
    /**
     * 成功加入所有的家族群组
     */
    public static final int FAMILY_AND_GROUP_ALL_IN = 8;

    /**
     * 从系统得到货币奖励
     */
    public static final int FAMILY_CURRENCY_SYSTEM_AWARD = 9;

    /**
     * 扣除在系统内的货币
     */
    public static final int FAMILY_CURRENCY_SYSTEM_DISCOUNT = 10;
    /**
     * 得到或失去用户之间的货币
     */
    public static final int FAMILY_CURRENCY_TRADE = 11;
    /**
     * 得到打赏
     */
    public static final int FAMILY_CURRENCY_DONATE = 12;

    private String familyId;
    /**
     * Holds one of the constants 1 to 12; the int default of 0 matches none of them.
     */
    private int type;
}
