/*
 * Carries a gift sent to several recipients at once as a GiftMultiReceiverInfo, written by
 * packData and rebuilt by parseData. It follows the single-recipient gift layout but stores
 * recipients as a "targetUsers" list instead of one target. packData writes the gift under "gift",
 * the key parseData checks first.
 */
package com.melnerio.core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;

import java.lang.reflect.Type;
import java.util.List;

public class GiftBatchAttachment extends CustomAttachment {

    /**
     * Must be set, by the setter or by parseData, before packData is called, since packData
     * dereferences it directly.
     */
    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public GiftBatchAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", giftMultiReceiverInfo.getUid());
        jsonObject.put("giftId", giftMultiReceiverInfo.getGiftId());
        jsonObject.put("avatar", giftMultiReceiverInfo.getAvatar());
        jsonObject.put("nick", giftMultiReceiverInfo.getNick());
        // The receiver list and gift object are put in as Java objects, not converted to JSON
        // here.
        jsonObject.put("targetUsers", giftMultiReceiverInfo.getTargetUsers());
        jsonObject.put("giftNum", giftMultiReceiverInfo.getGiftNum());
        jsonObject.put("gift", giftMultiReceiverInfo.getGift());
        List<IndexGiftValue> giftValueVos = giftMultiReceiverInfo.getGiftValueVos();
        if (giftValueVos != null) jsonObject.put("giftValueVos", giftValueVos);
        jsonObject.put("currentTime", giftMultiReceiverInfo.getCurrentTime());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        giftMultiReceiverInfo = new GiftMultiReceiverInfo();
        giftMultiReceiverInfo.setUid(jsonObject.getLong("uid"));
        giftMultiReceiverInfo.setGiftId(jsonObject.getInteger("giftId"));
        giftMultiReceiverInfo.setAvatar(jsonObject.getString("avatar"));
        giftMultiReceiverInfo.setNick(jsonObject.getString("nick"));
        // A fastjson TypeReference keeps the generic element type, so each entry is bound as a
        // GiftReceiver rather than a plain JSONObject; an absent key leaves the list null.
        List<GiftReceiver> giftReceivers = jsonObject.getObject("targetUsers", new TypeReference<List<GiftReceiver>>() {
        });
        giftMultiReceiverInfo.setTargetUsers(giftReceivers);
        // getIntValue gives 0 for a missing giftNum.
        giftMultiReceiverInfo.setGiftNum(jsonObject.getIntValue("giftNum"));


        // the gift may come under "gift" or "giftInfo"
        JSONObject giftObj = null;
        if (jsonObject.containsKey("gift")) {
            giftObj = jsonObject.getJSONObject("gift");
        } else if (jsonObject.containsKey("giftInfo")) {
            giftObj = jsonObject.getJSONObject("giftInfo");
        }

        // The payload must carry an object under "gift" or "giftInfo": with neither, giftObj stays
        // null and this line throws NullPointerException. The gift is bound with fastjson here,
        // not Gson.
        GiftInfo giftInfo = JSON.parseObject(giftObj.toJSONString(), GiftInfo.class);

        giftMultiReceiverInfo.setGift(giftInfo);


        if (jsonObject.containsKey("giftValueVos")) {
            JSONArray giftValueVos = jsonObject.getJSONArray("giftValueVos");
            String giftValueVosStr = giftValueVos == null ? null : giftValueVos.toJSONString();
            // A JSON null is skipped, while an empty array serialises to "[]" and is bound as an
            // empty list.
            if (!TextUtils.isEmpty(giftValueVosStr)) {
                Type type = new TypeToken<List<IndexGiftValue>>() {
                }.getType();
                List<IndexGiftValue> indexGiftValues = new Gson().fromJson(giftValueVosStr, type);
                giftMultiReceiverInfo.setGiftValueVos(indexGiftValues);
            }
        }

        giftMultiReceiverInfo.setCurrentTime(jsonObject.getLong("currentTime"));
    }

    public void setGiftMultiReceiverInfo(GiftMultiReceiverInfo info) {
        this.giftMultiReceiverInfo = info;
    }
}
