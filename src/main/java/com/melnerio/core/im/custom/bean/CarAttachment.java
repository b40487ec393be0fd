/*
 * Carries a car message's text, nick, uid and CarInfo. The getters for the car's effect, view URL
 * and view type return defaults when there is no car. packData nests CarInfo as a JSON object
 * built through Gson, and parseData reads it back the same way.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.decoration.car.bean.CarInfo;

/**
 * 座驾 (15): 151 a notice about the user's cars (msg); 152 a user drives into the room.
 */
public class CarAttachment extends CustomAttachment {
    public String msg;
    /**
     * A copy of second; parseData refreshes it because the parser sets second after the
     * constructor has run.
     */
    public int mSecond;
    public String nick;
    private long uid;
    private CarInfo carInfo;

    public CarAttachment() {
        this(15, 152);
    }

    public CarAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /** The car's effect (for the drive-in animation); null without a car. */
    public String getEffect() {
        return carInfo == null ? null : carInfo.effect;
    }

    public String getViewUrl() {
        return carInfo == null ? null : carInfo.viewUrl;
    }

    /**
     * Returns 0 without a car, in the same way the two getters above return null.
     */
    public int getOtherViewType() {
        return carInfo == null ? 0 : carInfo.otherViewType;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("nick", nick);
        data.put("uid", uid);
        if (carInfo != null) {
            // Gson serialises CarInfo and fastjson reparses the text, so carInfo is stored as a
            // nested object whose keys follow Gson's field names; the key is left out when there
            // is no car.
            data.put("carInfo", JSON.parseObject(new Gson().toJson(carInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        mSecond = second;
        msg = data.getString("msg");
        nick = data.getString("nick");
        uid = data.getLongValue("uid");
        JSONObject car = data.getJSONObject("carInfo");
        carInfo = car == null ? null : new Gson().fromJson(car.toJSONString(), CarInfo.class);
    }
}
