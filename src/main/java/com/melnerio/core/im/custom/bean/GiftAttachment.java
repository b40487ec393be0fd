/*
 * Carries a single-recipient gift event as a GiftReceiveInfo, written by packData for sending and
 * rebuilt by parseData on receipt. packData writes the gift under "giftInfo", and parseData
 * accepts either "gift" or "giftInfo", so its own output reads back. The separate uid field is not
 * touched by either method.
 */
package com.melnerio.core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;

import java.lang.reflect.Type;
import java.util.List;

public class GiftAttachment extends CustomAttachment {

    /**
     * Must be set, through the setter or parseData, before packData runs, since packData reads it
     * without a null check.
     */
    private GiftReceiveInfo giftReceiveInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", giftReceiveInfo.getUid());
        jsonObject.put("giftId", giftReceiveInfo.getGiftId());
        jsonObject.put("avatar", giftReceiveInfo.getAvatar());
        jsonObject.put("nick", giftReceiveInfo.getNick());
        jsonObject.put("targetUid", giftReceiveInfo.getTargetUid());
        jsonObject.put("giftNum", giftReceiveInfo.getGiftNum());
        jsonObject.put("targetNick", giftReceiveInfo.getTargetNick());
        jsonObject.put("targetAvatar", giftReceiveInfo.getTargetAvatar());
        jsonObject.put("giftInfo", giftReceiveInfo.getGift());
        List<IndexGiftValue> giftValueVos = giftReceiveInfo.getGiftValueVos();
        // giftValueVos is left out entirely when null rather than written as a null value, so the
        // receiving containsKey check skips it.
        if (giftValueVos != null) jsonObject.put("giftValueVos", giftValueVos);
        jsonObject.put("currentTime", giftReceiveInfo.getCurrentTime());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(jsonObject.getLong("uid"));
        giftReceiveInfo.setGiftId(jsonObject.getInteger("giftId"));
        giftReceiveInfo.setAvatar(jsonObject.getString("avatar"));
        giftReceiveInfo.setNick(jsonObject.getString("nick"));
        giftReceiveInfo.setTargetUid(jsonObject.getLong("targetUid"));
        // giftNum uses getIntValue, which yields 0 when the key is absent, unlike the Integer and
        // Long reads around it.
        giftReceiveInfo.setGiftNum(jsonObject.getIntValue("giftNum"));
        giftReceiveInfo.setTargetNick(jsonObject.getString("targetNick"));
        giftReceiveInfo.setTargetAvatar(jsonObject.getString("targetAvatar"));

        // the gift may come under "gift" or "giftInfo"
        JSONObject giftObj = null;
        // When both keys exist, "gift" wins and "giftInfo" is ignored.
        if (jsonObject.containsKey("gift")) {
            giftObj = jsonObject.getJSONObject("gift");
        } else if (jsonObject.containsKey("giftInfo")) {
            giftObj = jsonObject.getJSONObject("giftInfo");
        }
        // If neither key is present, or its value is null, the gift stays unset on the rebuilt
        // info.
        if (giftObj != null) {
            GiftInfo giftInfo = new Gson().fromJson(giftObj.toJSONString(), GiftInfo.class);
            giftReceiveInfo.setGift(giftInfo);
        }


        if (jsonObject.containsKey("giftValueVos")) {
            JSONArray giftValueVos = jsonObject.getJSONArray("giftValueVos");
            String giftValueVosStr = giftValueVos == null ? null : giftValueVos.toJSONString();
            // A JSON null gives a null string and is skipped; an empty array still serialises to
            // "[]", which passes this check and yields an empty list.
            if (!TextUtils.isEmpty(giftValueVosStr)) {
                Type type = new TypeToken<List<IndexGiftValue>>() {
                }.getType();
                List<IndexGiftValue> indexGiftValues = new Gson().fromJson(giftValueVosStr, type);
                giftReceiveInfo.setGiftValueVos(indexGiftValues);
            }
        }

        giftReceiveInfo.setCurrentTime(jsonObject.getLong("currentTime"));
    }

    public void setGiftReceiveInfo(GiftReceiveInfo info) {
        this.giftReceiveInfo = info;
    }
}
