/*
 * IM custom attachment with codes 34 and 3413 that carries a MentoringSharingRoomInfo. The info
 * can be set directly before packData turns it into a JSONObject through a JSON string, and
 * parseData rebuilds it the same way.
 */
package com.melnerio.core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.mentoring_relationship.bean.MentoringSharingRoomInfo;

/**
 * 分享房间展示
 */
public class MentoringSharingRoomAttachment extends CustomAttachment {

    private MentoringSharingRoomInfo mentoringSharingRoomInfo;

    public MentoringSharingRoomAttachment() {
        super(34, 3413);
    }

    public MentoringSharingRoomInfo getMentoringSharingRoomInfo() {
        return mentoringSharingRoomInfo;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(mentoringSharingRoomInfo));
    }

    @Override
    protected void parseData(JSONObject data) {

        // Converts the JSONObject to a string and binds it to MentoringSharingRoomInfo, replacing
        // any value set earlier.
        mentoringSharingRoomInfo = JSON.parseObject(String.valueOf(data), MentoringSharingRoomInfo.class);
    }

    public void setMentoringSharingRoomInfo(MentoringSharingRoomInfo mentoringSharingRoomInfo) {
        this.mentoringSharingRoomInfo = mentoringSharingRoomInfo;
    }
}
