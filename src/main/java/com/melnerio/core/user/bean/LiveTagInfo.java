package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 主播技能标签
 */
@Data
public class LiveTagInfo implements Serializable {
    private boolean liveTag;
    /** The anchor's skill tag; empty when none is set. */
    private String skillTag;

    @Data
    public static class LiveSkillVoListBean implements Serializable {
        private String skillPicture;
    }
}
