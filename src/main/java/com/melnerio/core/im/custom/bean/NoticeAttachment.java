package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 图文通知 (5, 51): a private card with title, text and picture; a tap follows routerType/routerValue
 * (RouterType) or else opens webUrl.
 */
@Getter
@Setter
public class NoticeAttachment extends CustomAttachment {
    private String title;
    private String desc;
    private String picUrl;
    private String webUrl;
    private int routerType;
    private String routerValue;

    public NoticeAttachment() {
        this(5, 51);
    }

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("desc", desc);
        data.put("picUrl", picUrl);
        data.put("webUrl", webUrl);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        desc = data.getString("desc");
        picUrl = data.getString("picUrl");
        webUrl = data.getString("webUrl");
        routerType = data.getIntValue("routerType");
        routerValue = data.getString("routerValue");
    }
}
