/*
 * Shares a team as an in-app card. packData flattens the Gson form of the sharing info into the
 * data object and adds the sender's uid beside its fields; parseData reads both back from that
 * same flat object.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.share.bean.InAppSharingInfo;

/**
 * 分享群聊 (22/223): a card with the 群聊's title and avatar that leads to it.
 */
public class InAppSharingTeamAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingInfo<TeamInfo> info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public InAppSharingInfo<TeamInfo> getInfo() {
        return info;
    }

    public void setInfo(InAppSharingInfo<TeamInfo> info) {
        this.info = info;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = JSONObject.parseObject(new Gson().toJson(info));
        // uid is put after the info's fields, so it replaces any info field of the same name.
        data.put("uid", uid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // The TypeToken keeps the TeamInfo type argument, so the nested content is built as
        // TeamInfo rather than a generic map.
        info = new Gson().fromJson(data.toJSONString(), new TypeToken<InAppSharingInfo<TeamInfo>>() {
        }.getType());
    }
}
