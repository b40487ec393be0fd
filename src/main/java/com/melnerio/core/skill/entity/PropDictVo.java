package com.melnerio.core.skill.entity;

import lombok.Data;

/**
 * A value a property may be given. refIsOnlyCheck 1 means it excludes every other value. selected
 * is only the pick state of the dialog.
 */
@Data
public class PropDictVo {
    private int id;
    private String propVal;
    private int refIsOnlyCheck;
    public boolean selected;

    public PropRefEntity parseToRecord() {
        return new PropRefEntity(id, propVal);
    }
}
