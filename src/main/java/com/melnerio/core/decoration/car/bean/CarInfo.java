package com.melnerio.core.decoration.car.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 座驾: a store item or one the user owns; effect is its SVGA entrance, viewUrl its VAP entrance
 * (otherViewType 1). status 1 using, 2 owned.
 */
@Data
@NoArgsConstructor
public class CarInfo implements Serializable {
    private int carId;
    private String carName;
    private String pic;
    public String effect;
    public String viewUrl;
    public int otherViewType;
    private int status;
    private int labelType;
    private int remainingDay;
    private int using;

    public CarInfo(String effect, String viewUrl, int otherViewType) {
        this.effect = effect;
        this.viewUrl = viewUrl;
        this.otherViewType = otherViewType;
    }

    public boolean isUsing() {
        return using == 1;
    }

    /** Puts the car a user drives into a room into the map (a new one when null). */
    public static Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("carName", carInfo.getCarName());
        map.put("carEffect", carInfo.effect);
        map.put("carViewUrl", carInfo.viewUrl);
        map.put("carOtherViewType", carInfo.otherViewType);
        return map;
    }
}
