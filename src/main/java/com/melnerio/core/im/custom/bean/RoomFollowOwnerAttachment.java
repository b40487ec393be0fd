package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.user.bean.UserInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 关注房主 (46, 466): asks the listener to follow the owner; follow turns true once done.
 */
@Getter
@Setter
public class RoomFollowOwnerAttachment extends CustomAttachment {
    private UserInfo userInfo;
    private boolean follow;

    public RoomFollowOwnerAttachment() {
        this(46, 466);
    }

    public RoomFollowOwnerAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("userInfo", toData(userInfo));
        data.put("follow", follow);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        userInfo = fromData(data, "userInfo", UserInfo.class);
        follow = data.getBooleanValue("follow");
    }
}
