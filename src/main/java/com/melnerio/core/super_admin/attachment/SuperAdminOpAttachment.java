/*
 * Wraps an SaOpInfo as the payload of a custom attachment, converting it between Gson and fastjson
 * form in packData and parseData.
 */
package com.melnerio.core.super_admin.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.super_admin.bean.SaOpInfo;

public class SuperAdminOpAttachment extends CustomAttachment {

    private SaOpInfo info;

    public SuperAdminOpAttachment(int first, int second) {
        super(first, second);
    }

    public SaOpInfo getInfo() {
        return info;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (info != null) {
                // Gson writes the bean to a JSON string and fastjson reparses it, so the JSON keys
                // follow the bean's Java field names.
                data = JSON.parseObject(new Gson().toJson(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null info or a failed conversion yields an empty object, so callers never receive null.
        return data != null ? data : new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If the conversion throws, info keeps its previous value.
            this.info = new Gson().fromJson(JSON.toJSONString(data), SaOpInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInfo(SaOpInfo info) {
        this.info = info;
    }

}
