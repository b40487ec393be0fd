package com.melnerio.core.skill.entity;

import com.melnerio.core.msg.sys.ErbanSysMsgLayout;

import java.io.Serializable;

import lombok.Data;

/**
 * A skill card notice: the layout (title and content pieces) its message shows.
 */
@Data
public class SkillNotifyEntity implements Serializable {
    private ErbanSysMsgLayout layout;
}
