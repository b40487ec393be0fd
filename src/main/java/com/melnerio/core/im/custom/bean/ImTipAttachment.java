/*
 * Carries one text tip as a custom attachment: packData writes msg under the "msg" key, and
 * parseData reads it back from the same key.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class ImTipAttachment extends CustomAttachment {

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public ImTipAttachment(int last, int second) {
        super(last, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // The parent's parsing runs first; an absent "msg" leaves msg null.
        super.parseData(jsonObject);
        msg = jsonObject.getString("msg");
    }
}
