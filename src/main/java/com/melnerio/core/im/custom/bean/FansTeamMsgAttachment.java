/*
 * Wraps a fans-team message in a custom attachment whose first constructor value is fixed at 90.
 * parseData binds the whole incoming JSON payload onto a FansTeamMsgInfo, and the getter and
 * setter expose or replace it.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.fansteam.FansTeamMsgInfo;

public class FansTeamMsgAttachment extends CustomAttachment {

    public FansTeamMsgInfo getFansTeamMsgInfo() {
        return fansTeamMsgInfo;
    }

    private FansTeamMsgInfo fansTeamMsgInfo;

    public FansTeamMsgAttachment(int subType) {
        super(90, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fastjson object is turned back into text so Gson can bind it; keys match
        // FansTeamMsgInfo field names, and absent keys leave fields at their defaults.
        this.fansTeamMsgInfo = new Gson().fromJson(data.toJSONString(), FansTeamMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    public void setFansTeamMsgInfo(FansTeamMsgInfo fansTeamMsgInfo) {
        this.fansTeamMsgInfo = fansTeamMsgInfo;
    }
}
