package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 图文通知 (5, 51): a private card with title, text and picture; a tap follows routerType/routerValue
 * (RouterType) or else opens webUrl.
 */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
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
