/*
 * Carries a voice party's room, world and owner flag inside a custom message. packData writes the
 * three fields into a JSON object, and parseData reads them back under the same three keys, so the
 * keys in both methods must stay in step for a message to survive the round trip.
 */
package com.melnerio.core.talsalin.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;

/**
 * The group chat message that a voice party opened in room roomUid for world worldId (first 99,
 * second 991); ownerFlag says the world's owner opened it.
 */
public class OpenAudioPartyAttachment extends CustomAttachment {
    public static final int FIRST = 99;
    public static final int SECOND = 991;

    private long roomUid;
    private long worldId;
    private boolean ownerFlag;

    public OpenAudioPartyAttachment() {
        // FIRST and SECOND tag every instance made this way, so the no-argument constructor fixes
        // the message kind.
        super(FIRST, SECOND);
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public long getWorldId() {
        return worldId;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    public boolean isOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(boolean ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getLongValue and getBooleanValue give 0 and false for an absent key, so a
        // missing field reads as zero or false rather than failing.
        roomUid = data.getLongValue("roomUid");
        worldId = data.getLongValue("worldId");
        ownerFlag = data.getBooleanValue("ownerFlag");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomUid", roomUid);
        data.put("worldId", worldId);
        data.put("ownerFlag", ownerFlag);
        return data;
    }
}
