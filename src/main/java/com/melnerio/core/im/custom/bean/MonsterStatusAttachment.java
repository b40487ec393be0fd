/*
 * Reports that a monster appeared or changed state, fixed at 17/171. The Gson form of the
 * monster's DataBean is the whole data object.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean;

/**
 * 怪兽状态 (17/171): a monster appears, or its state changes.
 */
public class MonsterStatusAttachment extends CustomAttachment {
    private DataBean dataBean;

    public MonsterStatusAttachment() {
        super(17, 171);
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    protected JSONObject packData() {
        // A null bean still sends an empty data object.
        return dataBean == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(dataBean));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps the data object's text onto DataBean, ignoring keys the bean lacks.
        dataBean = new Gson().fromJson(data.toJSONString(), DataBean.class);
    }
}
