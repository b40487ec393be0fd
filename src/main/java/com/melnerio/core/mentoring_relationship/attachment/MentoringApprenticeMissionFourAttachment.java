/*
 * Mission-four attachment that inherits the master version's MissionVo packing and is tagged with
 * codes 34 and 349.
 */
package com.melnerio.core.mentoring_relationship.attachment;

/**
 * 师徒关系
 */
public class MentoringApprenticeMissionFourAttachment extends  MentoringMasterMissionFourAttachment {

    public MentoringApprenticeMissionFourAttachment() {
        super(34, 349);
    }
}
