package com.melnerio.core.mentoring_relationship.event;

import com.melnerio.core.im.custom.bean.CustomAttachment;

import lombok.Data;

/**
 * A mentoring mission arrived as an IM custom notification (first 34).
 */
@Data
public class MentoringRelationshipMissionEvent {
    private final CustomAttachment customAttachment;
}
