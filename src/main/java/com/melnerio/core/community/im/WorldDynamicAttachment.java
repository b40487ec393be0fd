/*
 * Carries a shared dynamic inside a custom IM message. createShareMsg wraps a DynamicImMsg in a
 * one-to-one custom message, and packData and parseData convert the held DynamicImMsg to and from
 * a fastjson object.
 */
package com.melnerio.core.community.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A dynamic shared in a private chat (first 97, second 971).
 */
public class WorldDynamicAttachment extends CustomAttachment {
    public static final int FIRST = 97;
    public static final int SECOND = 971;

    private DynamicImMsg dynamicImMsg;

    public WorldDynamicAttachment() {
        // Passes both type numbers to CustomAttachment, which tells this attachment apart from
        // other custom ones.
        super(FIRST, SECOND);
    }

    public DynamicImMsg getDynamicImMsg() {
        return dynamicImMsg;
    }

    /**
     * The message that shares the dynamic with user sessionId.
     */
    public static IMMessage createShareMsg(DynamicImMsg msg, String sessionId) {
        WorldDynamicAttachment attachment = new WorldDynamicAttachment();
        // Set directly because the field has a getter but no setter.
        attachment.dynamicImMsg = msg;
        return MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Turns the object back into text and binds it to DynamicImMsg; fields absent from the
        // JSON keep their Java defaults.
        dynamicImMsg = JSON.parseObject(String.valueOf(data), DynamicImMsg.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(dynamicImMsg);
    }
}
