package com.melnerio.core.monsterhunting.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 打怪一次: who attacked with which magic and the damage done
 */
@Data
public class MonsterAttackInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long monsterId;
    private int magicId;
    private long damage;
    private long remainBlood;
}
