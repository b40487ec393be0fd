/*
 * Reports an attack on the room's monster. The Gson form of MonsterAttackInfo makes up the data
 * object, with the attacker's uid added beside its fields; parseData splits that flat object back
 * into the two.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;

/**
 * 打怪 (17/174): someone attacked the room's monster.
 */
public class MonsterAttackAttachment extends CustomAttachment {
    private String uid;
    private MonsterAttackInfo monsterAttackReceiveInfo;

    public MonsterAttackAttachment() {
        super(17, 174);
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected JSONObject packData() {
        // A null attack info starts from an empty object, so an attack with only uid "42" packs as
        // {"uid":"42"}.
        JSONObject data = monsterAttackReceiveInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(monsterAttackReceiveInfo));
        // The sender is the attacker too.
        if (uid != null) {
            data.put("uid", uid);
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // Gson builds MonsterAttackInfo from the whole object, uid key included, skipping any key
        // its class lacks.
        monsterAttackReceiveInfo = new Gson().fromJson(data.toJSONString(), MonsterAttackInfo.class);
    }
}
