/*
 * IM custom attachment with codes 34 and 3414 that carries a GrabApprenticesMissionInfo; packData
 * and parseData convert between that bean and a JSONObject by round-tripping through a JSON
 * string.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.GrabApprenticesMissionInfo;

/**
 * 师徒领取徒弟
 */
public class MentoringGrabApprenticesAttachment extends CustomAttachment {

    /**
     * Only parseData assigns this, and there is no setter, so packData sends whatever the last
     * parse produced.
     */
    private GrabApprenticesMissionInfo grabApprenticesMissionInfo;

    public MentoringGrabApprenticesAttachment() {
        super(34, 3414);
    }

    public GrabApprenticesMissionInfo getGrabApprenticesMissionInfo() {
        return grabApprenticesMissionInfo;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(grabApprenticesMissionInfo));
    }

    @Override
    protected void parseData(JSONObject data) {

        grabApprenticesMissionInfo = JSON.parseObject(String.valueOf(data), GrabApprenticesMissionInfo.class);
    }
}
