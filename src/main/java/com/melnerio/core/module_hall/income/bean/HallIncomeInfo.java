/*
 * Serializable income row for one hall, holding the same fields as ClanIncomeInfo plus a game
 * order amount. The hand-written equals, hashCode and toString replace the ones Lombok @Data would
 * generate. Equality and hashing leave out gameOrderAmount, but toString prints it, so two rows
 * that differ only in that amount compare equal and collapse into one entry in a hash-based set.
 */
package com.melnerio.core.module_hall.income.bean;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

@Data
public class HallIncomeInfo implements Serializable {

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
     * 游戏流水
     */
    private double gameOrderAmount;
    /**
     * 新用户送礼人数
     */
    private String newUserSendGiftNum;

    /**
     * A subclass can override this to refuse equality with a plain HallIncomeInfo. Because equals
     * also asks the other object, both sides must agree before two objects match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof HallIncomeInfo;
    }

    /**
     * gameOrderAmount 不参与比较
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HallIncomeInfo)) {
            return false;
        }
        HallIncomeInfo other = (HallIncomeInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the bit-based hashCode below. Strings go through Objects.equals, so two nulls
        // match.
        return Double.compare(getBagIncome(), other.getBagIncome()) == 0
                && Double.compare(getRoomIncome(), other.getRoomIncome()) == 0
                && Double.compare(getNormalGiftIncome(), other.getNormalGiftIncome()) == 0
                && Objects.equals(getHallAvatar(), other.getHallAvatar())
                && Objects.equals(getHallName(), other.getHallName())
                && Objects.equals(getGiftUv(), other.getGiftUv())
                && Objects.equals(getNewUserSendGiftNum(), other.getNewUserSendGiftNum());
    }

    /**
     * gameOrderAmount 不参与哈希计算
     */
    @Override
    public int hashCode() {
        // Folds in the same seven fields that equals reads, so equal objects hash alike. Starting
        // from 1 with all three incomes zero, the double steps give 59, 3481 and 205379; a null
        // hallAvatar then adds 43, giving 205379 * 59 + 43 = 12117404. Later steps can overflow
        // int, which wraps silently.
        final int prime = 59;
        int result = 1;
        // Each double becomes its 64-bit pattern, and its high and low halves are XORed into one
        // int.
        long bagBits = Double.doubleToLongBits(getBagIncome());
        result = result * prime + (int) (bagBits ^ (bagBits >>> 32));
        long roomBits = Double.doubleToLongBits(getRoomIncome());
        result = result * prime + (int) (roomBits ^ (roomBits >>> 32));
        long normalGiftBits = Double.doubleToLongBits(getNormalGiftIncome());
        result = result * prime + (int) (normalGiftBits ^ (normalGiftBits >>> 32));
        result = result * prime + (getHallAvatar() == null ? 43 : getHallAvatar().hashCode());
        result = result * prime + (getHallName() == null ? 43 : getHallName().hashCode());
        result = result * prime + (getGiftUv() == null ? 43 : getGiftUv().hashCode());
        result = result * prime + (getNewUserSendGiftNum() == null ? 43 : getNewUserSendGiftNum().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HallIncomeInfo(bagIncome=" + getBagIncome() + ", hallAvatar=" + getHallAvatar()
                + ", hallName=" + getHallName() + ", roomIncome=" + getRoomIncome()
                + ", normalGiftIncome=" + getNormalGiftIncome() + ", giftUv=" + getGiftUv()
                + ", gameOrderAmount=" + getGameOrderAmount()
                + ", newUserSendGiftNum=" + getNewUserSendGiftNum() + ")";
    }
}
