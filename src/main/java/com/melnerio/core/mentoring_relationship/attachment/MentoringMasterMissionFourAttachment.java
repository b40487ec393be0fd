/*
 * IM custom attachment that carries an untyped MissionVo, converted to and from a JSONObject by a
 * JSON string round-trip.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.MissionVo;

/**
 * 师徒关系
 */
public class MentoringMasterMissionFourAttachment extends CustomAttachment {

    /**
     * Lets subclasses keep this packing under their own type codes, as the apprentice variant does
     * with 34 and 349.
     */
    public MentoringMasterMissionFourAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * Default codes are 34 and 348.
     */
    public MentoringMasterMissionFourAttachment() {
        super(34, 348);
    }

    private MissionVo missionVo;

    public MissionVo getMissionVo() {
        return missionVo;
    }


    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(missionVo));
    }

    @Override
    protected void parseData(JSONObject data) {

        missionVo = JSON.parseObject(String.valueOf(data), MissionVo.class);
    }
}
