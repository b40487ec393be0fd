/*
 * Mission-one attachment that inherits MissionVo<SimpleUserVo> packing from the master version and
 * is tagged 34 and 342.
 */
package com.melnerio.core.mentoring_relationship.attachment;

/**
 * 师徒关系
 */
public class MentoringApprenticeMissionOneAttachment extends MentoringMasterMissionOneAttachment {

    public MentoringApprenticeMissionOneAttachment() {
        super(34, 342);
    }


}
