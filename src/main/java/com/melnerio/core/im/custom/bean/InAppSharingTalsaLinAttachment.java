/*
 * Sends an InAppSharingTalsaLinInfo as a custom attachment with the fixed pair 22 and 225.
 * packData flattens the info into title, avatar, action and router keys plus an info value
 * converted by JSON.toJSON, and parseData binds the whole payload back through Gson. Neither
 * method reads or writes uid.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.share.bean.InAppSharingTalsaLinInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingTalsaLinAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingTalsaLinInfo info;

    public InAppSharingTalsaLinAttachment() {
        super(22, 225);
    }



    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("info", JSON.toJSON(info.getInfo()));
        jsonObject.put("title",info.getTitle());
        jsonObject.put("avatar",info.getAvatar());
        jsonObject.put("actionName",info.getActionName());
        jsonObject.put("routerValue",info.getRouterValue());
        jsonObject.put("routerType",info.getRouterType());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingTalsaLinInfo.class);
    }
}
