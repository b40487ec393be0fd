/*
 * IM custom attachment that carries a MissionVo<SimpleGiftVo>, converted to and from a JSONObject
 * by a JSON string round-trip; the default codes are 34 and 344.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.MissionVo;
import com.melnerio.core.mentoring_relationship.bean.SimpleGiftVo;

/**
 * 师徒关系
 */
public class MentoringMasterMissionTwoAttachment extends CustomAttachment {

    /**
     * Lets subclasses reuse this packing under other codes, as the apprentice variant does with
     * 345.
     */
    public MentoringMasterMissionTwoAttachment(int first, int second) {
        super(first, second);
    }

    public MentoringMasterMissionTwoAttachment() {
        super(34, 344);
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

        // The anonymous TypeReference keeps the SimpleGiftVo type argument, so fastjson binds
        // nested values to that class.
        simpleGiftVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleGiftVo>>() {
        });
    }
}
