/*
 * Tip attachment whose first code is fixed at 34 and whose second code is chosen by the caller. It
 * carries a MentoringTipsInfo that is either set directly or parsed from incoming JSON.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.MentoringTipsInfo;

/**
 * 师徒关系提示
 */
public class MentoringMissionTipsAttachment extends CustomAttachment {

    private MentoringTipsInfo mentoringTipsInfo;

    public MentoringMissionTipsAttachment(int second) {
        super(34, second);
    }

    public MentoringTipsInfo getMentoringTipsInfo() {
        return mentoringTipsInfo;
    }


    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(mentoringTipsInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Runs CustomAttachment's own parseData on the same data before binding it to
        // MentoringTipsInfo.
        super.parseData(data);
        mentoringTipsInfo = JSON.parseObject(String.valueOf(data), MentoringTipsInfo.class);
    }

    public void setMentoringTipsInfo(MentoringTipsInfo mentoringTipsInfo) {
        this.mentoringTipsInfo = mentoringTipsInfo;
    }
}
