/*
 * IM custom attachment that carries a MissionVo<SimpleUserVo>, converted to and from a JSONObject
 * by a JSON string round-trip; the default codes are 34 and 341.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.MissionVo;
import com.melnerio.core.mentoring_relationship.bean.SimpleUserVo;

/**
 * 师徒关系
 */
public class MentoringMasterMissionOneAttachment extends CustomAttachment {

    /**
     * Lets subclasses reuse this packing under other codes, as the apprentice variant does with
     * 342.
     */
    public MentoringMasterMissionOneAttachment(int first, int second) {
        super(first, second);
    }

    public MentoringMasterMissionOneAttachment() {
        super(34, 341);
    }

    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;

    public MissionVo<SimpleUserVo> getSimpleUserVoMissionVo() {
        return simpleUserVoMissionVo;
    }


    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(simpleUserVoMissionVo));
    }

    @Override
    protected void parseData(JSONObject data) {

        // The anonymous TypeReference keeps the SimpleUserVo type argument, so fastjson binds
        // nested values to that class.
        simpleUserVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleUserVo>>() {
        });
    }
}
