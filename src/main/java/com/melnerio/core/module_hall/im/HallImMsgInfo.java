package com.melnerio.core.module_hall.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import lombok.Data;

/**
 * The payload of a hall IM message (an application to the hall and the like). url is the address
 * that handles the application, layout the message's HallMsgLayout as JSON. type is its state once
 * handled: 1 expired, 2 handled before, 3 agreed, 4 rejected; 0 not yet.
 */
@Data
public class HallImMsgInfo {
    private int type;
    private String url;
    private String layout;
    private int routerType;
    private String routerValue;

    /**
     * The fields as a map, for a message's local extension.
     */
    public static Map<String, Object> convertToMap(HallImMsgInfo info) {
        return (JSONObject) JSON.toJSON(info);
    }

    /**
     * The info a convertToMap map holds.
     */
    public static HallImMsgInfo convertMapToObject(Map<String, Object> map) {
        return new JSONObject(map).toJavaObject(HallImMsgInfo.class);
    }
}
