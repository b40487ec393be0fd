package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.relation.cp.CpBindUnbindEvent;

/**
 * CP 邀请 (88): a CP invitation was sent, accepted or ended. The text leads to the CP pages; the
 * CP pages reload on the event it carries.
 */
public class CpInviteAttachment extends CustomAttachment {
    public String msg;
    public int routerType;
    public String routerValue;

    public CpInviteAttachment(int first, int second) {
        super(first, second);
    }

    /** The change in the user's CP relations this message tells of. */
    public CpBindUnbindEvent getEntity() {
        return new CpBindUnbindEvent();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        routerType = data.getIntValue("routerType");
        routerValue = data.getString("routerValue");
    }
}
