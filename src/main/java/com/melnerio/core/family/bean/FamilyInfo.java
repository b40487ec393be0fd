package com.melnerio.core.family.bean;

import java.util.List;

import lombok.Data;

/**
 * A family as /family/detail, /family/userFamily and /family/familyInfo answer it. position is the
 * viewer's role in it (10 = leader) and enterStatus whether the viewer has joined (1) or not (0).
 */
@Data
public class FamilyInfo {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private String background;
    private int memberCount;
    private int enterStatus;
    private int position;
    /**
     * 1: joining needs no approval.
     */
    private int verifyType;
    private boolean openMoney;
    private String moneyName;
    private double familyMoney;
    /**
     * Share of a lucky-money amount taken as service fee (0.05 = 5%).
     */
    private double redPacketRate;
    private boolean openGame;
    private FamilyMemberInfo leader;
    private List<FamilyMemberInfo> members;
    private List<FamilyGroupInfo> groups;
    private List<FamilyGameInfo> games;
}
