package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

/**
 * A tip line shown in the private chat sessionId.
 */
@Data
public class MentoringTipsInfo {
    private String sessionId;
    private String tips;
}
