/*
 * Pairs the monster, in its broadcast DataBean form, with the award message and award list.
 */
package com.melnerio.core.monsterhunting.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 打怪结果: the monster and the award
 */
@Data
public class MonsterHuntingResult implements Serializable {
    private MonsterProtocol.DataBean monster;
    private String awardMsg;
    private List<String> awardList;
}
