package com.melnerio.core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 头饰: a store item or one the user owns. labelType 0-4 picks the corner label; status 1 is worn.
 */
@Data
public class HeadWearInfo implements Serializable {
    public static final String KEY_USER_HEADWEAR = "userHeadwear";

    private int headwearId;
    private String headwearName;
    private String name;
    private String pic;
    private String effect;
    private int status;
    private int labelType;
    private int expireDays;
    private boolean used;

    /**
     * Puts the worn headwear (pic, effect) under KEY_USER_HEADWEAR into the map a room member
     * carries (a new map when null).
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, Object> headwear = new HashMap<>();
        headwear.put("headwearId", headwearId);
        headwear.put("pic", pic);
        headwear.put("effect", effect);
        map.put(KEY_USER_HEADWEAR, headwear);
        return map;
    }
}
