/*
 * Sends and reads a room system tip made of a uid, a nickname, and a target's nickname and uid.
 * packData and parseData share one nested layout: uid sits at the top level and the other three
 * sit inside a data object, as in {uid: 5, data: {nick, targetUid, targetNick}}.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * 房间中的 xxx卡xxx 等系统提示
 */

public class RoomTipAttachment extends CustomAttachment {

    /**
     * 卡的操作者 的昵称
     */
    private String nick;
    /**
     * 被操作的 uid(能解析出头像)
     */
    private long uid;

    /**
     * 被操作的 人的昵称
     */
    private String targetNick;
    /**
     * 被操作的 人的uid
     */
    private long targetUid;

    public RoomTipAttachment(int primaryType, int secondaryType) {
        super(primaryType, secondaryType);
    }

    public String getNick() {
        return nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("targetUid", targetUid);
        // An empty targetNick is swapped for a fixed placeholder name, and the field itself is
        // overwritten, so getTargetNick returns the placeholder after packing.
        if (StringUtil.isEmpty(targetNick)) {
            targetNick = "某某";
        }
        data.put("targetNick", targetNick);

        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("data", data);
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The top-level uid and the data object are expected to be present; targetUid uses
        // getLongValue, which gives 0 when its key is missing.
        uid = data.getLong("uid");
        JSONObject msgJson = data.getJSONObject("data");
        nick = msgJson.getString("nick");
        targetUid = msgJson.getLongValue("targetUid");
        targetNick = msgJson.getString("targetNick");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
