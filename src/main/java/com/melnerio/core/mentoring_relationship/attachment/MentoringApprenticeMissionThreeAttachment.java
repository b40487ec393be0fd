/*
 * Mission-three attachment tagged 34 and 347 that keeps the parent's type but replaces its payload
 * with a typed MissionVo<SimpleGiftVo>, serialized through a JSON string round-trip.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melnerio.core.mentoring_relationship.bean.MissionVo;
import com.melnerio.core.mentoring_relationship.bean.SimpleGiftVo;

/**
 * 师徒关系
 */
public class MentoringApprenticeMissionThreeAttachment extends MentoringMasterMissionThreeAttachment {

    public MentoringApprenticeMissionThreeAttachment() {
        super(34, 347);
    }

    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;

    public MissionVo<SimpleGiftVo> getSimpleGiftVoMissionVo() {
        return simpleGiftVoMissionVo;
    }


    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(simpleGiftVoMissionVo));
    }

    @Override
    protected void parseData(JSONObject data) {

        // Because this override does not call super, the inherited getMissionVo stays null; read
        // getSimpleGiftVoMissionVo instead.
        simpleGiftVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleGiftVo>>() {
        });
    }
}
