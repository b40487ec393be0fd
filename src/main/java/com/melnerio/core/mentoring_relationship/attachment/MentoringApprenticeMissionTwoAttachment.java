/*
 * Mission-two attachment that inherits MissionVo<SimpleGiftVo> packing from the master version and
 * is tagged 34 and 345.
 */
package com.melnerio.core.mentoring_relationship.attachment;

/**
 * 师徒关系
 */
public class MentoringApprenticeMissionTwoAttachment extends MentoringMasterMissionTwoAttachment {

    public MentoringApprenticeMissionTwoAttachment() {
        super(34, 345);
    }
}
