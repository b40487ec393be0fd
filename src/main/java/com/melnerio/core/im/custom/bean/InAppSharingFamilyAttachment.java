/*
 * Shares a family entry inside the app as a custom attachment with the fixed pair 22 and 222.
 * packData flattens an InAppSharingFamilyInfo into title, avatar, action and router keys plus an
 * info value converted by JSON.toJSON. parseData binds the whole payload back through Gson, and
 * uid is set only through the Lombok setter.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.share.bean.InAppSharingFamilyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingFamilyAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingFamilyInfo info;

    public InAppSharingFamilyAttachment() {
        super(22, 222);
    }

    @Override
    public String toString() {
        return "InAppSharingFamilyAttachment(uid=" + this.getUid() + ", info=" + this.getInfo() + ")";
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
        info = new Gson().fromJson(data.toJSONString(), InAppSharingFamilyInfo.class);
    }


}
