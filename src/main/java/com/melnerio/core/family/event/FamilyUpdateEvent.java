/*
 * Event wrapping a FamilyInfo together with an int type chosen from the three constants below.
 */
package com.melnerio.core.family.event;

import com.melnerio.core.family.bean.FamilyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 处理家族的退出和解散
 */
@EqualsAndHashCode
@Data
public class FamilyUpdateEvent {
    public static final int TYPE_UPDATE = 1;

    public static final int TYPE_EXIT = 2;

    public static final int TYPE_DISBAND = 3;

    /**
     * Starts at -1, which matches no constant, because the constructor leaves type unset; callers
     * set it through the setter.
     */
    private int type =-1;
    private FamilyInfo familyInfo;

    public FamilyUpdateEvent(FamilyInfo familyInfo){
        this.familyInfo = familyInfo;
    }

}
