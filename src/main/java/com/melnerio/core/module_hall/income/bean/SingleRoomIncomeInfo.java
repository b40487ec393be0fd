package com.melnerio.core.module_hall.income.bean;

import lombok.Data;

/**
 * One single-anchor room's income in diamonds: the anchor's and the room's.
 */
@Data
public class SingleRoomIncomeInfo {
    private long erbanNo;
    private String nick;
    private String avatar;
    private double anchorDiamondNum;
    private double roomDiamondNum;
}
