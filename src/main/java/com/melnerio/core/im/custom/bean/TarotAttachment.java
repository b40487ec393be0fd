/*
 * Carries a tarot draw message as a TarotMsgBean: parseData maps every key Gson recognizes, while
 * packData writes back only a fixed set of seven fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * @Description: 摇塔罗牌的题
 */
public class TarotAttachment extends CustomAttachment {
    private TarotMsgBean tarotMsgBean;

    public TarotAttachment(int first, int second) {
        super(first, second);
    }

    public TarotMsgBean getTarotMsgBean() {
        return tarotMsgBean;
    }

    @Override
    protected JSONObject packData() {
        // tarotMsgBean must already be set, through setTarotMsgBean or an earlier parseData,
        // because every line below reads from it; bean fields beyond these seven are not sent.
        JSONObject data = new JSONObject();
        data.put("chargeProdId", tarotMsgBean.getChargeProdId());
        data.put("chargeProdName", tarotMsgBean.getChargeProdName());
        data.put("drawGoldNum", tarotMsgBean.getDrawGoldNum());
        data.put("nick", tarotMsgBean.getNick());
        data.put("roomUid", tarotMsgBean.getRoomUid());
        data.put("uid", tarotMsgBean.getUid());
        data.put("drawMsgText", tarotMsgBean.getDrawMsgText());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.tarotMsgBean = new Gson().fromJson(data.toJSONString(), TarotMsgBean.class);
    }

    public void setTarotMsgBean(TarotMsgBean tarotMsgBean) {
        this.tarotMsgBean = tarotMsgBean;
    }
}
