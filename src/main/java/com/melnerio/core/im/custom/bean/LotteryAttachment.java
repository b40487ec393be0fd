/*
 * Sends a drawn lottery as the Gson form of LotteryInfo, whose fields make up the data object
 * directly.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.activity.bean.LotteryInfo;

/**
 * 抽奖活动 (13): a lottery the user took part in was drawn.
 */
public class LotteryAttachment extends CustomAttachment {
    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected JSONObject packData() {
        // A null lotteryInfo still sends an empty data object instead of omitting "data".
        return lotteryInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(lotteryInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills LotteryInfo from the whole data object, crossing over from fastjson through
        // its JSON text.
        lotteryInfo = new Gson().fromJson(data.toJSONString(), LotteryInfo.class);
    }
}
