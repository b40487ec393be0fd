package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

/**
 * A mentoring mission message between a master and an apprentice; T is the kind of item the
 * mission carries (a user, a gift).
 */
@Data
public class MissionVo<T> {
    private long masterUid;
    private long apprenticeUid;
}
