package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

/**
 * A recent master and apprentice pairing, shown in the marquee.
 */
@Data
public class MentoringResultMarqueeInfo {
    private String masterNick;
    private String apprenticeNick;
    private String notice;
}
