package com.melnerio.core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;

/**
 * A room notice about someone's seat or membership: 8/81 asked up to a seat, 8/82 taken off the
 * mic, 18/181 kicked out of the room, 18/182 put on the blacklist. uid is the user it is about,
 * handleUid and handleNick who did it.
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    public static final int INVITE_UP_MIC = 81;
    public static final int KICK_DOWN_MIC = 82;
    public static final int KICK_OUT_ROOM = 181;
    public static final int BLACK_LIST = 182;

    public String uid;
    public String targetNick;
    public String handleUid;
    public String handleNick;
    public int micPosition;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("targetNick", targetNick);
        data.put("handleUid", handleUid);
        data.put("handleNick", handleNick);
        data.put("micPosition", micPosition);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        targetNick = data.getString("targetNick");
        handleUid = data.getString("handleUid");
        handleNick = data.getString("handleNick");
        micPosition = data.getIntValue("micPosition");
    }
}
