package com.melnerio.core.magic.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 魔法: one entry of the magic list. Two infos are equal when their magicId is (the model finds a
 * magic with indexOf(new MagicInfo(magicId))).
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class MagicInfo implements Serializable {
    @EqualsAndHashCode.Include
    private int magicId;
    private String magicName;
    private String icon;
    private int price;
    private String pathAnim;
    private String explodeAnim;
    /** Where the effect plays; 1 is on the target's seat. */
    private int position;
    private int magicType;
    private boolean nobleMagic;
    private int count;

    public MagicInfo(int magicId) {
        this.magicId = magicId;
    }
}
