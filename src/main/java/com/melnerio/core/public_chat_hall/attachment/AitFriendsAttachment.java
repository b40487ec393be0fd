package com.melnerio.core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.public_chat_hall.bean.AitFriendsInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 大厅@好友 (28, 282): a hall message that names friends.
 */
@Getter
@Setter
public class AitFriendsAttachment extends CustomAttachment {
    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        this(28, 282);
    }

    public AitFriendsAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("aitFriendsInfo", toData(aitFriendsInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        aitFriendsInfo = fromData(data, "aitFriendsInfo", AitFriendsInfo.class);
    }
}
